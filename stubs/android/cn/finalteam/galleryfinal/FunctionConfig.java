// Stand-in for GalleryFinal's options (cn.finalteam.galleryfinal.FunctionConfig). The stand-in
// chooser neither crops nor edits, so these options are kept but change nothing.
package cn.finalteam.galleryfinal;

public class FunctionConfig {

    public static class Builder {
        private boolean enableCrop;
        private boolean enableEdit;
        private boolean cropSquare;
        private boolean forceCrop;

        public Builder setEnableCrop(boolean enableCrop) {
            this.enableCrop = enableCrop;
            return this;
        }

        public Builder setEnableEdit(boolean enableEdit) {
            this.enableEdit = enableEdit;
            return this;
        }

        public Builder setCropSquare(boolean cropSquare) {
            this.cropSquare = cropSquare;
            return this;
        }

        public Builder setForceCrop(boolean forceCrop) {
            this.forceCrop = forceCrop;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig();
        }
    }
}
