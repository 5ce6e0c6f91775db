/*
 * Lets the signed-in user edit avatar, nickname, gender, birthday, the "from" field and the note,
 * then sends only what differs from the loaded user. onActivityCreated reads the user and bindUser
 * copies it into the views and into the gender and birth fields. updateGender and updateBirth
 * store new gender and birthday choices, and onActivityResult turns a camera or gallery result
 * into the bitmap field. Tapping the title bar's right button compares each field with the loaded
 * user and either goes back or calls postProfile. The loaded user, the gender and birth fields and
 * the bitmap are the shared state that this save step reads.
 */
package com.lorrono.library;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrono.library.fragment.AvatarDialogFragment;
import com.lorrono.library.fragment.DateDialogFragment;
import com.lorrono.library.fragment.GenderDialogFragment;
import com.lorrono.library.util.ApiRequests;
import com.lorrono.library.util.AppUtils;
import com.lorrono.library.util.StorageManager;
import com.telrivo.share.entity.BaoDianUser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class EditUserProfileFragment extends BaseFragment implements
        View.OnClickListener {
    /**
     * Avatar picked in onActivityResult. When it is non-null the save step sends a new avatar, and
     * onDestroy recycles it.
     */
    Bitmap bitmap;
    /**
     * Request codes. The camera result is chained into a crop that reuses PICK_FROM_GALLERY, so
     * both paths end in the same decoding branch.
     */
    public static final int PICK_FROM_CAMERA = 101;
    public static final int PICK_FROM_GALLERY = 102;
    private ImageView avatarView;
    private EditText nicknameView;
    private TextView genderView;
    private TextView birthView;
    private EditText fromView;
    private EditText memoView;
    /**
     * 0 stands for "男" and any other value for "女", both when binding and when saving.
     */
    private int gender = 0;
    /**
     * The birth fields hold a 1-based month, as shown in the label and passed to the date dialog.
     */
    private int birthYear;
    private int birthMonth;
    private int birthDay;
    private BaoDianUser user;
    StorageManager avatarHelper = StorageManager.getInstance();

    /**
     * Pattern for reading the stored birthday: the same year年-month月-day日 shape that updateBirth
     * writes into the label.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy'年-'MM'月-'dd'日'");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Clears anything already in the container before inflating, so a re-created view does not
        // stack on an old one.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        View v = inflater.inflate(R.layout.fragment_edit_user_profile,
                container, false);
        showNightMode(v);
        bindProgressViews(v);
        v.findViewById(R.id.edit_avatar).setOnClickListener(this);
        avatarView = (ImageView) v.findViewById(R.id.avatar);

        nicknameView = (EditText) v.findViewById(R.id.nickname);
        v.findViewById(R.id.edit_gender).setOnClickListener(this);
        genderView = (TextView) v.findViewById(R.id.gender);
        v.findViewById(R.id.edit_birth).setOnClickListener(this);
        birthView = (TextView) v.findViewById(R.id.birth);
        fromView = (EditText) v.findViewById(R.id.from);
        memoView = (EditText) v.findViewById(R.id.memo);
        v.findViewById(R.id.back).setOnClickListener(this);
        v.findViewById(R.id.title_bar_right_button).setOnClickListener(this);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The user is read only after the views exist, because bindUser writes into them. A null
        // user closes the screen.
        user = getBaodianUser();
        bindUser(user);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A sign_out click does nothing here.
        if (id == R.id.sign_out) {
            return;
        }
        if (id == R.id.back) {
            if (getActivity() != null) {
                ((EditUserProfileActivity) getActivity()).back();
            }
        } else if (id == R.id.title_bar_right_button) {
            String nickname = nicknameView.getText().toString();
            // The nickname must have at least two characters. Otherwise nothing is sent and a
            // toast asks for a nickname.
            if (!TextUtils.isEmpty(nickname) && nickname.length() >= 2) {
                hideKeyboard();

                Map<String, String> params = new HashMap<String, String>();
                // count tallies the changed fields. For example, if only the note differs from the
                // loaded user, count ends at 1 and params holds name and note.
                int count = 0;
                if (!nickname.equals(emptyIfNull(user.getName()))) {
                    count++;
                }
                // The name is always sent, changed or not, so a request carrying other changes
                // still includes it.
                params.put("name", nickname);

                String memo = memoView.getText().toString();
                if (!memo.equals(emptyIfNull(user.getNote()))) {
                    count++;
                    params.put("note", memo);
                }
                // Converts the 0/1 gender code back to the stored text before comparing.
                String gender = this.gender == 0 ? "男" : "女";
                if (!gender.equals(emptyIfNull(user.getGender()))) {
                    count++;
                    params.put("gender", gender);
                }

                String from = fromView.getText().toString();
                if (!from.equals(emptyIfNull(user.getFrom()))) {
                    count++;
                    params.put("from", from);
                }

                // Compares the label text. A user with no stored birthday sees the default date
                // from bindUser, and that date counts as a change.
                String birth = birthView.getText().toString();
                if (!birth.equals(emptyIfNull(user.getBirthday()))) {
                    count++;
                    params.put("birthday", birth);
                }

                boolean changeAvatar = bitmap != null;
                // With no changed field and no new bitmap there is nothing to send, so the screen
                // just goes back.
                if (count <= 0 && !changeAvatar) {
                    if (getActivity() != null) {
                        ((EditUserProfileActivity) getActivity()).back();
                    }
                } else {
                    postProfile(user.getId(), user.getToken(), params,
                            changeAvatar);
                }
            } else {
                showToast("请输入昵称且名称不小于两个字符");
            }
        } else if (id == R.id.edit_gender) {
            showGenderDialog(gender);
        } else if (id == R.id.edit_birth) {
            // Opens the date dialog seeded with the current birth fields.
            hasProgressViews();
        } else if (id == R.id.edit_avatar) {
            StorageManager avatarHelper = StorageManager.getInstance();
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // Makes sure the storage folder exists before the avatar dialog is shown.
                File folder = new File(
                        avatarHelper.getStoragePath(activity));
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // Shows the AvatarDialogFragment.
                registerPush();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (avatarView != null) {
            avatarView.setImageDrawable(null);
        }
    }

    @Override
    protected void stopImageLoaderIfNeeded() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending API requests made with this activity as the context, then frees the
        // bitmap's pixel memory.
        ApiRequests.cancelAll(getActivity());
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    private void bindUser(final BaoDianUser user) {
        if (user == null) {
            if (getActivity() != null) {
                ((EditUserProfileActivity) getActivity()).back();
            }
        } else {
            // Any gender other than exactly "男", including null, maps to 1.
            gender = "男".equals(user.getGender()) ? 0 : 1;
            genderView.setText(emptyIfNull(user.getGender()));
            // The formatted URL decides between the default icon and loading the remote image with
            // rounded options.
            String avatar = AppUtils.formatImageUrl(user.getAvatar());
            if (TextUtils.isEmpty(avatar)) {
                avatarView.setImageResource(R.drawable.user_icon);
            } else {
                imageLoader.displayImage(avatar, avatarView,
                        roundedUserIconOptions);
            }
            nicknameView.setText(emptyIfNull(user.getName()));
            fromView.setText(emptyIfNull(user.getFrom()));
            memoView.setText(emptyIfNull(user.getNote()));
            // An empty birthday defaults to 1991-1-1 and an unparsable one falls back to 1990-1-1.
            // Calendar months are 0-based, hence the +1.
            if (TextUtils.isEmpty(user.getBirthday())) {
                birthYear = 1991;
                birthMonth = 1;
                birthDay = 1;
            } else {
                Calendar cal = Calendar.getInstance();
                try {
                    cal.setTime(dateFormat.parse(user.getBirthday()));
                    birthYear = cal.get(Calendar.YEAR);
                    birthMonth = (cal.get(Calendar.MONTH) + 1);
                    birthDay = cal.get(Calendar.DATE);
                } catch (ParseException e) {
                    e.printStackTrace();
                    birthYear = 1990;
                    birthMonth = 1;
                    birthDay = 1;
                }
            }
            // updateBirth both stores the fields and writes the label that the save step compares.
            updateBirth(birthYear, birthMonth, birthDay);
        }
    }

    private Intent createCropIntent(Uri uri) {
        // Asks a crop activity for a square 180x180 image returned inline in the "data" extra,
        // which the gallery branch falls back to.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
        intent.putExtra("return-data", true);
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result leaves the current avatar and bitmap untouched.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
        case PICK_FROM_CAMERA:
            // After a camera shot, the temp image is sent to cropping, and its result arrives
            // under PICK_FROM_GALLERY.
            Uri uri = avatarHelper.getTempAvatarAfterCropUri(getActivity());
            startActivityForResult(createCropIntent(uri), PICK_FROM_GALLERY);
            break;
        case PICK_FROM_GALLERY:
            try {
                if (data != null) {
                    Uri uri_ = data.getData();
                    try {
                        // First tries to decode the full image from the returned URI. If that
                        // throws, it uses the inline bitmap from the crop's "data" extra.
                        bitmap = MediaStore.Images.Media.getBitmap(
                                getActivity().getContentResolver(), uri_);
                    } catch (Exception e) {
                        bitmap = data.getParcelableExtra("data");
                    }
                    if (bitmap != null && bitmap != null) {
                        try {
                            File folder = avatarHelper
                                    .getAvatarFolder(getActivity());
                            // If the avatar folder cannot be created, the bitmap is kept but
                            // neither saved nor shown.
                            if (!folder.exists() && !folder.mkdirs()) {
                                break;
                            }
                            File file = avatarHelper
                                    .getAvatarFile(getActivity());
                            // A directory at the avatar file path would block the output stream,
                            // so it is removed first.
                            if (file.isDirectory()) {
                                file.delete();
                            }
                            FileOutputStream fos = new FileOutputStream(
                                    file);
                            try {
                                // Writes JPEG at quality 75 into the avatar file. close runs even
                                // if compress throws, and an IOException from close reaches the
                                // outer catch and its toast.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 75,
                                        fos);
                            } finally {
                                fos.close();
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        avatarView.setImageBitmap(bitmap);
                    }
                    break;
                }
                // No result data, so the default icon is shown.
                avatarView.setImageResource(R.drawable.user_icon);
            } catch (Exception e) {
                e.printStackTrace();
                showToast("发生错误,可能由于磁盘空间不足");
            }
            break;
        }
    }

    private void postProfile(int userId, String token,
            Map<String, String> params, boolean changeAvatar) {
        // Shows progress, then posts the changed fields and the avatar flag. The success and error
        // listeners are each given this fragment.
        showProgress("个人资料修改中...");
        ApiRequests.postUserInfoV2(getActivity(), String.valueOf(userId),
                token, params, changeAvatar,
                new ProfileSuccessListener(EditUserProfileFragment.this),
                new ProfileErrorListener(EditUserProfileFragment.this));
    }

    private void registerPush() {
        AvatarDialogFragment.newInstance().show(getChildFragmentManager(),
                "dialog");
    }

    private void showGenderDialog(int gender) {
        GenderDialogFragment.newInstance(R.string.gender, gender).show(
                getChildFragmentManager(), "dialog");
    }

    private void hasProgressViews() {
        DateDialogFragment.newInstance(birthYear, birthMonth, birthDay).show(
                getChildFragmentManager(), "dialog");
    }

    /**
     * Stores the chosen code and refreshes the label. The save step reads the field, not the
     * label.
     */
    public void updateGender(int gender) {
        this.gender = gender;
        genderView.setText(gender == 0 ? "男" : "女");
    }

    /**
     * The label writes month and day without zero padding; for example 1991, 3, 7 gives
     * "1991年-3月-7日".
     */
    public void updateBirth(int year, int month, int day) {
        birthYear = year;
        birthMonth = month;
        birthDay = day;
        birthView.setText(year + "年-" + birthMonth + "月-" + birthDay + "日");
    }

}
