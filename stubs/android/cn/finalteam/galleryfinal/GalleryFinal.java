// Stand-in for GalleryFinal (cn.finalteam.galleryfinal.GalleryFinal): the gallery is the stand-in
// chooser me.iwf.photopicker.PhotoPickerActivity; the camera, a device, is stood in for by a
// placeholder picture.
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import me.iwf.photopicker.PhotoPickerActivity;

/**
 * Like the library, it starts its screens from the application context (the library takes it
 * from its init call, which this app never makes; this class asks the running ActivityThread).
 * The gallery's callback waits in a static field until the chooser hands a path to deliver.
 */
public class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    private static OnHanlderResultCallback pendingCallback;
    private static int pendingRequestCode;

    public static void openGallerySingle(int requestCode, FunctionConfig config,
                                         OnHanlderResultCallback callback) {
        Context context = application();
        if (context == null) {
            callback.onHanlderFailure(requestCode, "打开相册失败");
            return;
        }
        pendingCallback = callback;
        pendingRequestCode = requestCode;
        Intent intent = new Intent(context, PhotoPickerActivity.class);
        intent.putExtra(PhotoPickerActivity.EXTRA_GALLERY, true);
        intent.putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, 1);
        intent.putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openCamera(int requestCode, FunctionConfig config,
                                  OnHanlderResultCallback callback) {
        Context context = application();
        String path = context == null ? null : PhotoPickerActivity.takePlaceholderPhoto(context);
        if (path == null) {
            callback.onHanlderFailure(requestCode, "拍照失败");
        } else {
            callback.onHanlderSuccess(requestCode, photos(path));
        }
    }

    /** The chooser's answer to openGallerySingle: the first chosen path. */
    public static void deliver(List<String> paths) {
        OnHanlderResultCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            callback.onHanlderSuccess(pendingRequestCode, photos(paths.get(0)));
        }
    }

    private static List<PhotoInfo> photos(String path) {
        PhotoInfo photo = new PhotoInfo();
        photo.setPhotoPath(path);
        List<PhotoInfo> list = new ArrayList<PhotoInfo>();
        list.add(photo);
        return list;
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
