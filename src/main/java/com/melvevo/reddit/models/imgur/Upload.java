package com.melvevo.reddit.models.imgur;

import java.io.File;

/**
 * A file waiting to be uploaded, with its title and the link it gets. type is the upload kind
 * FileUploader sends it as (1 image, 2 video, anything else a file).
 */
public class Upload {
    public File image;
    public String title;
    public String url;
    public boolean disableAudio;
    public int type;
}
