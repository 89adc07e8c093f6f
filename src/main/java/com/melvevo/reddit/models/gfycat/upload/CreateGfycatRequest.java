package com.melvevo.reddit.models.gfycat.upload;

/**
 * Body of the request that creates a gfycat before its file is uploaded.
 */
public class CreateGfycatRequest {
    private boolean keepAudio;

    public static class Builder {
        private final CreateGfycatRequest request = new CreateGfycatRequest();

        public Builder addKeepAudio(boolean keepAudio) {
            request.keepAudio = keepAudio;
            return this;
        }

        public CreateGfycatRequest build() {
            return request;
        }
    }
}
