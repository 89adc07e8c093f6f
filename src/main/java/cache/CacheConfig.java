/*
 * Holds a cache's name, on/off flag, size limit and file-count limit. CacheConfigBuilder collects
 * the values through chained setters, and build() copies them in through the private constructor.
 */
package cache;

final public class CacheConfig {
    private String name;
    /**
     * The constructor overwrites this with the builder's flag, so this true never survives
     * construction.
     */
    private boolean enabled = true;
    private long maxSize;
    private int maxFiles;

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    public void setMaxFiles(int maxFiles) {
        this.maxFiles = maxFiles;
    }

    /**
     * Private, so instances come only from CacheConfigBuilder.build(); each field is copied at
     * that moment, and later changes to the builder do not reach this object.
     */
    private CacheConfig(CacheConfigBuilder builder) {
        setName(builder.getName());
        setEnabled(builder.isEnabled());
        setMaxSize(builder.getMaxSize());
        setMaxFiles(builder.getMaxFiles());
    }

    public static class CacheConfigBuilder {
        private String name;
        /**
         * Starts false like any unset boolean, so a builder that never calls setEnabled(true)
         * builds a disabled config; name starts null and both limits start at zero.
         */
        private boolean enabled;
        private long maxSize;
        private int maxFiles;

        public CacheConfigBuilder() {
        }

        public CacheConfig build() {
            return new CacheConfig(this);
        }

        public String getName() {
            return name;
        }

        public long getMaxSize() {
            return maxSize;
        }

        public int getMaxFiles() {
            return maxFiles;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public CacheConfigBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public CacheConfigBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public CacheConfigBuilder setMaxSize(long maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public CacheConfigBuilder setMaxFiles(int maxFiles) {
            this.maxFiles = maxFiles;
            return this;
        }
    }
}
