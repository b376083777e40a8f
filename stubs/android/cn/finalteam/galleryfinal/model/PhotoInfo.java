// Stand-in for GalleryFinal's picked photo (cn.finalteam.galleryfinal.model.PhotoInfo).
package cn.finalteam.galleryfinal.model;

/**
 * A picked photo's local path. The app reads a staff id too; nothing sets one, so it is null.
 */
public class PhotoInfo {

    private String photoPath;
    private String staffId;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getStaffId() {
        return staffId;
    }
}
