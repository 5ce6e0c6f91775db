package com.lorrono.library.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import com.lorrono.library.EditUserProfileFragment;
import com.lorrono.library.util.StorageManager;

/** Button listener of its dialog: answers the screen that showed it. */
public class AvatarItemClickListener implements DialogInterface.OnClickListener {
    private final DialogFragment dialog;

    public AvatarItemClickListener(DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // 0: camera, into the temp avatar file; 1: gallery. The profile screen crops and uploads the result.
        EditUserProfileFragment host = DialogHosts.find(dialog, EditUserProfileFragment.class);
        if (host == null) return;
        if (which == 0) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, StorageManager.getInstance().getTempAvatarAfterCropUri(host.getActivity()));
            host.startActivityForResult(intent, EditUserProfileFragment.PICK_FROM_CAMERA);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            host.startActivityForResult(intent, EditUserProfileFragment.PICK_FROM_GALLERY);
        }
    }
}
