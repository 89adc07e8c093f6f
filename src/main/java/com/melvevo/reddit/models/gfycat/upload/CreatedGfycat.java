package com.melvevo.reddit.models.gfycat.upload;

/**
 * The created gfycat; its name is the key the file is uploaded under.
 */
public class CreatedGfycat {
    private String gfyname;

    public String getGfyname() {
        return gfyname;
    }
}
