// Runs at generate-sources (gmavenplus): the Android steps Maven has no plugin for.
// 1. Unpacks each AAR (jetified where it uses the old support library) into target/aar/, puts its classes (and libs/*.jar) on the class path in its own scope.
// 2. Links src/main/res with the AARs' res by Debian's aapt: R for com.melvevo.reddit, the resource apk.
// 3. Writes one R per library package, holding that library's symbols with the merged ids.
// 4. Compiles only the first-commit files that build/compile-list.txt names (copied to target/listed-src).
// 5. Writes Robolectric's test_config.properties.
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import org.apache.maven.artifact.handler.DefaultArtifactHandler

File base = project.basedir
File target = new File(project.build.directory)
File aarRoot = new File(target, 'aar')
aarRoot.mkdirs()

def unzip = { File zip, File dir ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { ZipEntry e ->
            File out = new File(dir, e.name)
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            zf.getInputStream(e).withCloseable { is -> Files.copy(is, out.toPath(), StandardCopyOption.REPLACE_EXISTING) }
        }
    }
}

def mergeJars = { List<File> jars, File out ->
    Set<String> seen = new HashSet<>()
    new ZipOutputStream(new FileOutputStream(out)).withCloseable { zos ->
        jars.each { File j ->
            new ZipFile(j).withCloseable { zf ->
                zf.entries().each { ZipEntry e ->
                    if (e.directory || !seen.add(e.name)) return
                    zos.putNextEntry(new ZipEntry(e.name))
                    zf.getInputStream(e).withCloseable { is -> zos << is }
                    zos.closeEntry()
                }
            }
        }
    }
}

// Fix-ups that let aapt 10 (API 29) link newer AAR resources.
def fixRes = { File res ->
    if (!res.directory) return
    res.listFiles().each { File d ->
        def m = d.name =~ /-v(\d+)/
        if (m.find() && (m.group(1) as int) > 29) { d.deleteDir(); return }
        d.listFiles().findAll { it.name.endsWith('.xml') }.each { File f ->
            String t = f.getText('UTF-8')
            String n = t
            if (d.name.startsWith('values')) {
                n = n.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                n = n.replaceAll(/<attr\b[^>]*>/) { String tag -> tag.contains('name="android:') ? tag.replaceAll(/\s+format="[^"]*"/, '') : tag }
                n = n.replaceAll(/<dimen name="([^"]+)">([^<]*%)<\/dimen>/, '<item type="dimen" format="fraction" name="$1">$2</item>')
            } else {
                n = n.replace('"@id/', '"@+id/')
            }
            if (n != t) f.setText(n, 'UTF-8')
        }
    }
}

// Remaps an AAR built on the old support library to androidx.
def jetify = { File aar, File out ->
    def config = com.android.tools.build.jetifier.core.config.ConfigParser.INSTANCE.loadDefaultConfig()
    def companion = com.android.tools.build.jetifier.processor.Processor.getField('Companion').get(null)
    def processor = companion.createProcessor3(config, false, false, true, false, true, null)
    processor.transform2([new com.android.tools.build.jetifier.processor.FileMapping(aar, out)] as Set, true, false)
    out
}
Set<String> jetifyGroups = (project.properties['jetify.groups'] ?: '').split(',') as Set

List<File> resDirs = []
Map<String, List<File>> libSymbols = [:]   // library package -> its R.txt files
project.artifacts.each { a ->
    if (a.type != 'aar') return
    File dir = new File(aarRoot, "${a.groupId}_${a.artifactId}")
    File jar = new File(dir, 'classpath.jar')
    File stamp = new File(dir, '.from')
    if (!stamp.exists() || stamp.text != a.file.path) {
        dir.deleteDir()
        dir.mkdirs()
        unzip(jetifyGroups.contains(a.groupId) ? jetify(a.file, new File(aarRoot, "${a.artifactId}-jetified.aar")) : a.file, dir)
        fixRes(new File(dir, 'res'))
        List<File> jars = []
        File classes = new File(dir, 'classes.jar')
        if (classes.exists()) jars << classes
        File libsDir = new File(dir, 'libs')
        if (libsDir.directory) jars.addAll(libsDir.listFiles().findAll { it.name.endsWith('.jar') }.sort())
        mergeJars(jars, jar)
        stamp.text = a.file.path
    }
    a.file = jar
    def handler = new DefaultArtifactHandler('jar')
    handler.addedToClasspath = true
    a.artifactHandler = handler
    if (a.scope == 'test') return
    File res = new File(dir, 'res')
    if (res.directory && res.list().length > 0) resDirs << res
    File rtxt = new File(dir, 'R.txt')
    File manifest = new File(dir, 'AndroidManifest.xml')
    if (rtxt.exists() && rtxt.length() > 0 && manifest.exists()) {
        String pkg = (manifest.text =~ /package="([^"]+)"/)[0][1]
        libSymbols.computeIfAbsent(pkg) { [] } << rtxt
    }
}

// For running javac by hand: the compile class path (target/classpath.txt).
new File(target, 'classpath.txt').text = project.compileClasspathElements.join(File.pathSeparator)

// aapt: R for the app, the resource apk for Robolectric.
File rSrc = new File(target, 'generated-sources/r')
File symbols = new File(target, 'r-symbols')
rSrc.deleteDir(); rSrc.mkdirs(); symbols.mkdirs()
File manifest = new File(base, 'src/main/AndroidManifest.xml')
File apk = new File(target, 'resources.ap_')
List<String> cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-crunch', '--no-version-vectors',
        '-M', manifest.path, '-I', project.properties['framework.res'],
        '-J', rSrc.path, '--custom-package', project.properties['r.package'],
        '--output-text-symbols', symbols.path, '-F', apk.path]
File assets = new File(base, 'src/main/assets')
if (assets.directory) cmd += ['-A', assets.path]
cmd += ['-S', new File(base, 'src/main/res').path]
resDirs.each { cmd += ['-S', it.path] }
new File(target, 'aapt-command.txt').text = cmd.join('\n')
def proc = cmd.execute()
def err = new StringBuilder()
proc.consumeProcessOutput(err, err)
if (proc.waitFor() != 0) {
    throw new RuntimeException("aapt failed:\n" + err)
}

// One R per library package: its own symbols with the merged ids.
Map<String, String> merged = [:]
new File(symbols, 'R.txt').eachLine { String line ->
    def p = line.split(' ', 4)
    if (p.length == 4) merged[p[1] + ' ' + p[2]] = p[3]
}
libSymbols.each { String pkg, List<File> files ->
    Map<String, Map<String, String>> byType = new TreeMap<>()
    files.each { File f ->
        f.eachLine { String line ->
            def p = line.split(' ', 4)
            if (p.length != 4) return
            String key = p[1] + ' ' + p[2]
            String value = merged[key]
            if (value == null) return
            String decl = (p[0] == 'int[]' ? 'int[] ' : 'int ') + p[2] + ' = ' + value.replace('{ ', '{').replace(' }', '}')
            byType.computeIfAbsent(p[1]) { new TreeMap<>() }[p[2]] = decl
        }
    }
    StringBuilder sb = new StringBuilder("package ${pkg};\n\npublic final class R {\n")
    byType.each { String type, Map<String, String> decls ->
        sb << "  public static final class ${type} {\n"
        decls.values().each { sb << "    public static final ${it};\n" }
        sb << "  }\n"
    }
    sb << "}\n"
    File out = new File(rSrc, pkg.replace('.', '/') + '/R.java')
    if (out.exists()) return   // the app's own R
    out.parentFile.mkdirs()
    out.text = sb.toString()
}
project.addCompileSourceRoot(rSrc.path)

// The compile list: only the listed first-commit files are built.
File mainJava = new File(base, 'src/main/java')
File listed = new File(target, 'listed-src')
listed.deleteDir()
listed.mkdirs()
int count = 0
new File(base, 'build/compile-list.txt').eachLine { String line ->
    line = line.trim()
    if (!line || line.startsWith('#')) return
    File src = new File(mainJava, line)
    if (!src.exists()) throw new RuntimeException("compile-list.txt names a missing file: " + line)
    File dst = new File(listed, line)
    dst.parentFile.mkdirs()
    Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.COPY_ATTRIBUTES)
    count++
}
project.compileSourceRoots.remove(mainJava.path)
project.addCompileSourceRoot(listed.path)
log.info("compile list: ${count} of the first commit's source files")

// Robolectric reads these three keys.
File config = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_resource_apk=${apk.path}\n" +
        "android_merged_manifest=${manifest.path}\n" +
        "android_custom_package=${project.properties['r.package']}\n"
