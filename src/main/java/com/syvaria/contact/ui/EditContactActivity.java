/*
 * Lets the user create a new contact or edit an existing one, with a name, up to three visible
 * phone rows and an optional face photo. Intent extras decide the mode: initData loads
 * mContactInfo by id, and a null result means insert mode. onCreate then calls setupView, initView
 * and bindEvent in that order, so the fields are filled before any watcher or listener is
 * attached. Saving validates the fields and builds a list of PhoneItem objects on the main thread.
 * It then calls ContactBiz on the work thread and goes back to the main thread to set the activity
 * result and finish. Photo picking and cropping results arrive through onActivityResult.
 */
package com.syvaria.contact.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvaria.common.ui.base.BaseActivity;
import com.syvaria.common.ui.base.SyvariaAlertDialog;
import com.syvaria.common.ui.base.SyvariaAlertDialog.IDialogClickListener;
import com.syvaria.common.util.AndroidSystemUtil;
import com.syvaria.common.util.BitmapUtil;
import com.syvaria.common.util.FileUtil;
import com.syvaria.common.util.LauncherUtil;
import com.syvaria.common.util.OpsChecker;
import com.syvaria.common.util.ToastUtil;
import com.syvaria.common.util.UiUtil;
import com.syvaria.common.widget.SyvariaRelativeLayout;
import com.syvaria.contact.ContactConsts;
import com.syvaria.contact.biz.ContactBiz;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.contact.biz.model.ContactInfo.PhoneItem;
import com.syvaria.contact.biz.model.PhoneNumberEx;
import com.syvaria.contact.ui.camera.CameraImageInfo;
import com.syvaria.contact.ui.camera.CameraStorage;
import com.syvaria.contact.ui.camera.CameraUtil;
import com.syvaria.contact.ui.widget.MenuDialog;
import com.syvaria.family.R;
import com.syvaria.home.SyvariaApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Only one instance field decides the mode: mContactInfo is null for a new contact and non-null
 * for an existing one. mPhoneCount must match the number of visible phone rows, because the delete
 * handler uses it to keep at least one row on screen.
 */
public class EditContactActivity extends BaseActivity {
    private static final String TAG = "EditContactActivity";
    /**
     * Twenty characters is the limit for each phone field. The name watcher also derives its cut
     * length from this value as 20 - 5 = 15.
     */
    private static final int PHONE_MAX_LEN = 20;
    private SyvariaRelativeLayout mLayoutRoot;
    private View mLayoutTopbar;
    private TextView mTextTopbarTitle;
    private View mLayoutEditContactFace;
    private EditText mEditTextContactName;
    private EditText mEditTextContactPhone1;
    private EditText mEditTextContactPhone2;
    private EditText mEditTextContactPhone3;
    private View mLayoutContactAddPhone1;
    private View mLayoutContactAddPhone2;
    private View mLayoutContactAddPhone3;
    private View mBtnOk;
    private View mBtnCancel;
    private View mBtnDeleteContact;
    private ImageView mImageContactFace;
    private TextView mTextContactFace;

    private View mImageBtnOk;
    private View mImageBtnCancel;

    private ContactInfo mContactInfo;
    /**
     * Holds the number passed in by the caller. In insert mode it is only used to prefill the
     * first phone field.
     */
    private PhoneNumberEx mPhoneNumberEx;
    /**
     * Temporary file path that the camera menu item passes to CameraUtil.startCamera. Request
     * codes 1 and 6 later crop the image from this same path.
     */
    private String mImageFullPath;
    /**
     * Reflects whether the face view currently shows a photo. It is only written by
     * setContactFace, and it decides whether the menu offers the delete-photo item.
     */
    private boolean mExistPhoto;

    private OpsChecker mOpsChecker;
    /**
     * Keeps the confirmation dialog returned by the ops check so that onDestroy can dismiss it if
     * it is still showing.
     */
    private SyvariaAlertDialog mAlertDialog;

    private View mLayoutContactAdd;
    private View mImageBtnDeletePhone1;
    private View mImageBtnDeletePhone2;
    private View mImageBtnDeletePhone3;

    private String mNewSourceContactFace;   // 原联系人头像
    private String mNewCropContactFace;     // 裁剪之后的联系人头像

    /**
     * Bound in bindEvent, after initView has set the initial name. At 16 or more characters it
     * keeps the first PHONE_MAX_LEN - 5 = 15 characters. For example, pasting 18 characters leaves
     * 15, with the cursor moved to the end. The setText call runs this watcher again with length
     * 15, which is below the threshold, so it stops there.
     */
    private TextWatcher textChangeWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() >= 16) {
                mEditTextContactName.setText(s.subSequence(0, PHONE_MAX_LEN - 5));
                mEditTextContactName.setSelection(mEditTextContactName.getText().toString().length());
                ToastUtil.show(getString(R.string.contact_edit_contact_input_name_length_limit), Toast.LENGTH_SHORT);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    };
    // 电话增加数目
    private int mPhoneCount = 0;

    /**
     * Hides the add button once all three rows are visible, and gives row 3 the bottom background
     * because it is now the last item. Otherwise it makes sure the add button is shown. The delete
     * handler undoes the background change.
     */
    private void updateLayoutContactAddBtn() {
        if (mLayoutContactAddPhone1.getVisibility() == View.VISIBLE && mLayoutContactAddPhone2.getVisibility() == View.VISIBLE
                && mLayoutContactAddPhone3.getVisibility() == View.VISIBLE) {
            mLayoutContactAdd.setVisibility(View.GONE);
            mLayoutContactAddPhone3.setBackgroundResource(R.drawable.contact_phone_edit_bg_bottom);
        } else {
            if (mLayoutContactAdd.getVisibility() == View.GONE) {
                mLayoutContactAdd.setVisibility(View.VISIBLE);
            }
        }
    }

    // 最多允许输入15个字符
    private int mMaxLen = 15;
    /**
     * Added at the end of initView, after the stored name is set, so a long saved name is not cut
     * while the screen loads. Unlike textChangeWatcher, it keeps the cursor where it was unless
     * that position is past the new end. For example, a 17-character name with the cursor at 5
     * becomes 15 characters with the cursor still at 5. With the cursor at 17, it moves to 15.
     */
    private TextWatcher mEditTextContactNameWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Editable editable = mEditTextContactName.getText();
            int len = editable.length();

            // The second setText gives a length of exactly mMaxLen, which fails this test, so the
            // re-entrant call does nothing.
            if (len > mMaxLen) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                // 截取新字符串
                String newStr = str.substring(0, mMaxLen);
                mEditTextContactName.setText(newStr);
                // Re-reads the Editable, because setText replaces the text object, and the
                // selection must be set on the new one.
                editable = mEditTextContactName.getText();

                // 新字符串的长度
                int newLen = editable.length();
                // 旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                // 设置新光标所在的位置
                Selection.setSelection(editable, selEndIndex);

            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The three phone watchers differ only in which field and delete button they touch. Any fix to
     * one of them has to be repeated in the other two.
     */
    private TextWatcher mEditPhoneWatcher1 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The threshold of 21 is PHONE_MAX_LEN + 1. For example, pasting 25 digits keeps the
            // first 20, puts the cursor at the end and shows the length toast.
            if (s.length() >= 21) {
                mEditTextContactPhone1.setText(s.subSequence(0, PHONE_MAX_LEN));
                mEditTextContactPhone1.setSelection(mEditTextContactPhone1.getText().toString().length());
                ToastUtil.show(getString(R.string.contact_edit_contact_input_number_length_limit), Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the clear button as soon as the field has text and hides it when the field is
            // empty. This keeps the button in step with edits made by typing or by setText.
            if (mEditTextContactPhone1.length() > 0 && mImageBtnDeletePhone1.getVisibility() == View.GONE) {
                mImageBtnDeletePhone1.setVisibility(View.VISIBLE);
            } else if (mEditTextContactPhone1.length() == 0) {
                mImageBtnDeletePhone1.setVisibility(View.GONE);
            }
        }
    };

    private TextWatcher mEditPhoneWatcher2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() >= 21) {
                mEditTextContactPhone2.setText(s.subSequence(0, PHONE_MAX_LEN));
                mEditTextContactPhone2.setSelection(mEditTextContactPhone2.getText().toString().length());
                ToastUtil.show(getString(R.string.contact_edit_contact_input_number_length_limit), Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mEditTextContactPhone2.length() > 0 && mImageBtnDeletePhone2.getVisibility() == View.GONE) {
                mImageBtnDeletePhone2.setVisibility(View.VISIBLE);
            } else if (mEditTextContactPhone2.length() == 0) {
                mImageBtnDeletePhone2.setVisibility(View.GONE);
            }
        }
    };

    private TextWatcher mEditPhoneWatcher3 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() >= 21) {
                mEditTextContactPhone3.setText(s.subSequence(0, PHONE_MAX_LEN));
                mEditTextContactPhone3.setSelection(mEditTextContactPhone3.getText().toString().length());
                ToastUtil.show(getString(R.string.contact_edit_contact_input_number_length_limit), Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mEditTextContactPhone3.length() > 0 && mImageBtnDeletePhone3.getVisibility() == View.GONE) {
                mImageBtnDeletePhone3.setVisibility(View.VISIBLE);
            } else if (mEditTextContactPhone3.length() == 0) {
                mImageBtnDeletePhone3.setVisibility(View.GONE);
            }
        }
    };

    /**
     * The same listener serves both the text OK button and the image OK button. The worker
     * runnable captures the final strings and the list, so later edits to the fields do not affect
     * a save that is already running.
     */
    private View.OnClickListener mBtnOkClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            final String name = mEditTextContactName.getText().toString();
            final String phone1 = mEditTextContactPhone1.getText().toString();
            final String phone2 = mEditTextContactPhone2.getText().toString();
            final String phone3 = mEditTextContactPhone3.getText().toString();

            // Validation stops at the first problem. An empty name is reported before empty
            // phones, and neither case opens the progress dialog.
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showTimeShort(getString(R.string.contact_edit_contact_error_empty_name));
                return;
            }

            if (TextUtils.isEmpty(phone1) && TextUtils.isEmpty(phone2) && TextUtils.isEmpty(phone3)) {
                ToastUtil.showTimeShort(getString(R.string.contact_edit_contact_error_empty_phone));
                return;
            }

            // Only fields with text are added, so the list is compact. If field 2 is empty and
            // field 3 has text, field 3's number lands at index 1.
            final ArrayList<PhoneItem> phoneItems = new ArrayList<PhoneItem>();

            if (!TextUtils.isEmpty(phone1)) {
                PhoneItem phoneItem1 = new PhoneItem();
                phoneItem1.phoneNumberEx = PhoneNumberEx.valueOf(phone1);
                phoneItems.add(phoneItem1);
            }

            if (!TextUtils.isEmpty(phone2)) {
                PhoneItem phoneItem1 = new PhoneItem();
                phoneItem1.phoneNumberEx = PhoneNumberEx.valueOf(phone2);
                phoneItems.add(phoneItem1);
            }

            if (!TextUtils.isEmpty(phone3)) {
                PhoneItem phoneItem1 = new PhoneItem();
                phoneItem1.phoneNumberEx = PhoneNumberEx.valueOf(phone3);
                phoneItems.add(phoneItem1);
            }

            // 当原有的联系人的电话大于三个的情况下，需要判断：哪些电话做了改动了，做相应的增删改
            if (mContactInfo != null && mContactInfo.phoneList != null && mContactInfo.phoneList.size() > 3) {
                // This is a new list holding the same PhoneItem objects as mContactInfo.phoneList.
                // Changing phoneNumberEx on an entry therefore also changes that entry as seen
                // through mContactInfo.
                List<PhoneItem> phoneList = new ArrayList<PhoneItem>(mContactInfo.phoneList);
                // phoneItems的size 值与联系人的电话 number 值的改变特性：1.增加没有的值到 phoneList 中 2. 更改已经存在的 phoneList 的值
                // 3. 把已经不存在的值的没有从phoneList中删除
                for (int i = 2; i >= 0; i--) {
                    String phoneNumber = null;
                    if(phoneItems.size() >= i+1){
                        phoneNumber = phoneItems.get(i).phoneNumberEx.number;
                    }
                    if (TextUtils.isEmpty(phoneNumber)) { // 当 phoneNumberEx 值为空时，从 phoneList 删除电话
                        phoneList.remove(phoneList.get(i));
                    } else { // 当 number 值不等于 phoneList已有的值，则更改 phoneList
                        if (!phoneList.get(i).phoneNumberEx.number.equals(phoneNumber)) {
                            phoneList.get(i).phoneNumberEx = PhoneNumberEx.valueOf(phoneNumber);
                        }
                    }
                }
                // Replaces the field-built list with the merged one, so numbers beyond the third
                // stored one survive the save.
                phoneItems.clear();
                phoneItems.addAll(phoneList);
            }

            // The progress dialog is indeterminate and is shown before the background work starts.
            // It is dismissed on the main thread whatever the result was.
            final ProgressDialog dialog = ProgressDialog.show(EditContactActivity.this, "",
                    getString(R.string.contact_saving_hint), true);

            SyvariaApplication.getInstance().runOnWorkThread(new Runnable() {

                @Override
                public void run() {
                    final boolean isFinish;

                    // The mode check happens here, on the work thread. The insert and update
                    // helpers both call ContactBiz off the main thread.
                    if (mContactInfo != null) {
                        // 更新联系人
                        isFinish = updateContact(name, phoneItems);
                    } else {
                        // 新增联系人
                        isFinish = insertNewContact(name, phoneItems);
                    }
                    SyvariaApplication.getInstance().runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                            }// 防止一个Exception
                            // Only a successful save closes the screen. After a failure, or when
                            // updateContact returns false because a confirmation dialog is
                            // pending, the user stays on the edited form.
                            if (isFinish) {
                                finish();
                            }
                        }
                    });

                }
            });
        }

        // Saves the photo only after the insert call returns true, and only when a crop path and a
        // source path are both pending. In insert mode, a cropped photo chosen earlier waits in
        // the two path fields until this point.
        private boolean insertNewContact(String name, List<PhoneItem> phoneItems) {
            final ContactInfo contactInfo = new ContactInfo();
            contactInfo.contactName = name;
            contactInfo.phoneList = phoneItems;
            boolean ret = ContactBiz.getInstance().insertNewContact(contactInfo);
            if (ret) {
                if (!TextUtils.isEmpty(mNewCropContactFace) && !TextUtils.isEmpty(mNewSourceContactFace)) {
                    byte[] cropPhotoBytes = FileUtil.getFileBytes(mNewCropContactFace);
                    byte[] sourcePhotoBytes = FileUtil.getFileBytes(mNewSourceContactFace);
                    ContactBiz.getInstance().saveContactPhoto(contactInfo.contactId, cropPhotoBytes, sourcePhotoBytes);
                }
                // The result carries the contact id and the first saved number, if any. This
                // setResult is requested before the outer runnable that calls finish().
                SyvariaApplication.getInstance().runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra("extra_contact_id", contactInfo.contactId);
                        if (contactInfo.phoneList != null && contactInfo.phoneList.size() > 0) {
                            intent.putExtra("extra_phone_number", contactInfo.phoneList.get(0).phoneNumberEx.number);
                        }
                        setResult(ContactConsts.RESULT_CODE_OK, intent);
                    }
                });
            } else {
                ToastUtil.showTimeShort(getString(R.string.contact_edit_contact_insert_error_failed));
            }
            return ret;
        }

        // The ops check may return a dialog that needs the user's answer. In that case nothing is
        // written, and false keeps the activity open. The returned dialog is kept in mAlertDialog
        // so onDestroy can dismiss it.
        private boolean updateContact(String name, List<PhoneItem> phoneItems) {

            mAlertDialog = mOpsChecker.checkOpAndConfirm(OpsChecker.OpsType.CONTACT, new int[] {
                    5
            });
            if (mAlertDialog != null) {
                return false;
            }

            // The name and phone list are changed on a new ContactInfo built from mContactInfo,
            // not on mContactInfo itself.
            final ContactInfo contactInfo = new ContactInfo(mContactInfo);
            contactInfo.contactName = name;
            contactInfo.phoneList = phoneItems;

            boolean ret = ContactBiz.getInstance().updateContact(contactInfo);
            if (ret) {
                // After a successful update, the launcher entry for this contact is refreshed with
                // the new name and numbers.
                LauncherUtil.updateContactOnLauncher(EditContactActivity.this, contactInfo);
                SyvariaApplication.getInstance().runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra("extra_contact_id", contactInfo.contactId);
                        if (contactInfo.phoneList != null && contactInfo.phoneList.size() > 0) {
                            intent.putExtra("extra_phone_number", contactInfo.phoneList.get(0).phoneNumberEx.number);
                        }
                        setResult(ContactConsts.RESULT_CODE_OK, intent);
                    }
                });
            } else {
                ToastUtil.showTimeShort(getString(R.string.contact_edit_contact_update_error_failed));
            }
            return ret;
        }

    };

    /**
     * Reveals the first hidden row in the order 1, 2, 3 and adds one to mPhoneCount for each row
     * shown. When all three rows are already visible, a click does nothing.
     */
    private View.OnClickListener mLayoutPhoneAddListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mLayoutContactAddPhone1.getVisibility() == View.GONE) {
                mPhoneCount++;
                mLayoutContactAddPhone1.setVisibility(View.VISIBLE);
                updateLayoutContactAddBtn();
            } else if (mLayoutContactAddPhone2.getVisibility() == View.GONE) {
                mPhoneCount++;
                mLayoutContactAddPhone2.setVisibility(View.VISIBLE);
                updateLayoutContactAddBtn();
            } else if (mLayoutContactAddPhone3.getVisibility() == View.GONE) {
                mPhoneCount++;
                mLayoutContactAddPhone3.setVisibility(View.VISIBLE);
                updateLayoutContactAddBtn();
            }
        }
    };

    /**
     * Deleting a row hides it and lowers mPhoneCount, except when only one row is left. The last
     * row is just cleared, so the form always keeps at least one phone field.
     */
    private View.OnClickListener mBtnDeletePhoneListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.image_btn_delete_phone_1:
                // 至少一个电话框
                if (mPhoneCount != 1) {
                    mLayoutContactAddPhone1.setVisibility(View.GONE);
                    mPhoneCount--;
                }
                // Clearing the text fires that field's watcher, which hides the row's clear button
                // because the length is now 0.
                mEditTextContactPhone1.setText("");
                break;
            case R.id.image_btn_delete_phone_2:
                if (mPhoneCount != 1) {
                    mLayoutContactAddPhone2.setVisibility(View.GONE);
                    mPhoneCount--;
                }
                mEditTextContactPhone2.setText("");
                break;
            case R.id.image_btn_delete_phone_3:
                if (mPhoneCount != 1) {
                    mLayoutContactAddPhone3.setVisibility(View.GONE);
                    mPhoneCount--;
                }
                mEditTextContactPhone3.setText("");
                break;

            default:
                break;
            }
            // A deletion always leaves a free row, so the add button is shown again. Row 3 gets
            // back the background it had before it was the last item.
            if (mLayoutContactAdd.getVisibility() == View.GONE) {
                mLayoutContactAdd.setVisibility(View.VISIBLE);
                mLayoutContactAddPhone3.setBackgroundResource(R.drawable.contact_phone_edit_bg);
            }
        }
    };

    private View.OnClickListener mBtnCancelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The result is the cancel code with no intent data.
            setResult(ContactConsts.RESULT_CODE_CANCEL, null);
            finish();
        }
    };

    /**
     * Builds the face menu each time it is clicked. The delete-photo entry appears only when a
     * photo is shown, and the capture and album entries always appear.
     */
    private View.OnClickListener mEditContactFaceClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            MenuDialog menuDialog = new MenuDialog(EditContactActivity.this);
            if (mExistPhoto) {
                menuDialog.addMenuItem(getString(R.string.contact_delete_contact_photo), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(EditContactActivity.this);
                        builder.setContent(getString(R.string.contact_delete_contact_photo_hint));
                        builder.setButtonOK(getString(R.string.text_delete), new IDialogClickListener() {

                            @Override
                            public void onClick(Dialog dialog) {
                                // Resetting the face also clears mExistPhoto and the pending crop
                                // paths, so a later insert will not save the discarded photo.
                                setContactFace(null);
                                mNewCropContactFace = null;
                                mNewSourceContactFace = null;
                                // For an existing contact, the stored photo is deleted right away
                                // rather than at save time, and the launcher is refreshed.
                                // Cancelling the edit afterwards does not bring the photo back.
                                if (mContactInfo != null) {
                                    ContactBiz.getInstance().deleteContactPhoto(mContactInfo.contactId);
                                    LauncherUtil.updateContactOnLauncher(EditContactActivity.this, mContactInfo);
                                }
                            }
                        });
                        builder.setButtonCancel(getString(R.string.text_cancel), null);
                        builder.create().show();

                    }
                });
            }
            menuDialog.addMenuItem(getString(R.string.camera), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Removes any leftover temp file first, so an older picture at the same path
                    // cannot be picked up later. Exceptions from starting the capture are only
                    // printed.
                    FileUtil.deleteFile(mImageFullPath, null);
                    try {
                        CameraUtil.startCamera(EditContactActivity.this, mImageFullPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            menuDialog.addMenuItem(getString(R.string.camera_picture), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CameraUtil.startAlbum(EditContactActivity.this);
                }
            });
            menuDialog.show();
        }
    };

    /**
     * Only acts in edit mode. The dialog text includes the contact's name.
     */
    private View.OnClickListener mBtnDeleteContactClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mContactInfo != null) {
                final SyvariaAlertDialog.Builder builder = new SyvariaAlertDialog.Builder(EditContactActivity.this);
                builder.setContent(getString(R.string.contact_delete_contact_hint, mContactInfo.contactName));
                builder.setButtonOK(getString(R.string.text_delete), new IDialogClickListener() {

                    @Override
                    public void onClick(Dialog dialog) {
                        // Deletion passes a one-element id list. On success it removes the
                        // launcher entry, returns the first phone number (or an empty string if
                        // the contact had none) with the deleted result code, and closes the
                        // screen.
                        if (ContactBiz.getInstance().deleteContacts(Arrays.asList(mContactInfo.contactId))) {
                            LauncherUtil.removeContactFromLauncher(EditContactActivity.this, mContactInfo.contactId);
                            String phoneNumber = "";
                            if (mContactInfo.phoneList != null && mContactInfo.phoneList.size() > 0) {
                                phoneNumber = mContactInfo.phoneList.get(0).phoneNumberEx.number;
                            }
                            Intent intent = new Intent();
                            intent.putExtra("extra_phone_number", phoneNumber);
                            setResult(ContactConsts.RESULT_CODE_DELETED, intent);
                            finish();
                        } else {
                            ToastUtil.showTimeShort(getString(R.string.contact_edit_contact_delete_error_failed));
                        }
                    }
                });
                builder.setButtonCancel(getString(R.string.text_cancel), null);
                builder.create().show();
            }

        }
    };

    /**
     * Runs last in onCreate, so the setText calls in initView fire none of the phone watchers or
     * the first name watcher. That is why initView sets the clear buttons' visibility directly.
     */
    private void bindEvent() {
        mBtnOk.setOnClickListener(mBtnOkClickListener);
        mBtnCancel.setOnClickListener(mBtnCancelClickListener);
        mBtnDeleteContact.setOnClickListener(mBtnDeleteContactClickListener);
        mLayoutEditContactFace.setOnClickListener(mEditContactFaceClickListener);
        mImageBtnOk.setOnClickListener(mBtnOkClickListener);
        mImageBtnCancel.setOnClickListener(mBtnCancelClickListener);
        mEditTextContactName.addTextChangedListener(textChangeWatcher);
        mLayoutContactAdd.setOnClickListener(mLayoutPhoneAddListener);
        mImageBtnDeletePhone1.setOnClickListener(mBtnDeletePhoneListener);
        mImageBtnDeletePhone2.setOnClickListener(mBtnDeletePhoneListener);
        mImageBtnDeletePhone3.setOnClickListener(mBtnDeletePhoneListener);
        // Every layout change of the root schedules a check of where the title sits in the window.
        mLayoutRoot.addOnLayoutChangeListener(new SyvariaRelativeLayout.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                    int oldBottom) {
                checkTopbarLocale();
            }
        });
        mEditTextContactPhone1.addTextChangedListener(mEditPhoneWatcher1);
        mEditTextContactPhone2.addTextChangedListener(mEditPhoneWatcher2);
        mEditTextContactPhone3.addTextChangedListener(mEditPhoneWatcher3);
    }

    /**
     * Pads the top bar by the status bar height. In insert mode it shows one phone row and sets
     * mPhoneCount to 1. In edit mode, up to three stored numbers fill rows 1 to 3, and mPhoneCount
     * is set to the number of rows shown. With no stored numbers, no row is made visible here and
     * mPhoneCount stays at 0.
     */
    private void initView() {
        int height = UiUtil.getStatusBarHeight(this);
        mLayoutTopbar.setPadding(0, height, 0, 0);
        if (mContactInfo == null) {
            mTextTopbarTitle.setText(R.string.contact_insert_contact_title);
            mLayoutContactAddPhone1.setVisibility(View.VISIBLE);
            mPhoneCount = 1;
        } else {
            mTextTopbarTitle.setText(R.string.contact_edit_contact_title);
        }

        if (mContactInfo != null) {
            mBtnDeleteContact.setVisibility(View.VISIBLE);
            mEditTextContactName.setText(mContactInfo.contactName);
            final List<PhoneItem> phoneItems = mContactInfo.phoneList;
            // Three or more stored numbers fill all three rows and hide the add button. Numbers
            // past the third are not shown, but the save merge keeps them.
            if (phoneItems.size() > 2) {
                mLayoutContactAdd.setVisibility(View.GONE);

                mLayoutContactAddPhone1.setVisibility(View.VISIBLE);
                mLayoutContactAddPhone2.setVisibility(View.VISIBLE);
                mLayoutContactAddPhone3.setVisibility(View.VISIBLE);

                mImageBtnDeletePhone1.setVisibility(View.VISIBLE);
                mImageBtnDeletePhone2.setVisibility(View.VISIBLE);
                mImageBtnDeletePhone3.setVisibility(View.VISIBLE);

                mEditTextContactPhone1.setText(phoneItems.get(0).phoneNumberEx.number);
                mEditTextContactPhone2.setText(phoneItems.get(1).phoneNumberEx.number);
                mEditTextContactPhone3.setText(phoneItems.get(2).phoneNumberEx.number);
                mPhoneCount = 3;
            } else if (phoneItems.size() > 1) {
                mLayoutContactAddPhone1.setVisibility(View.VISIBLE);
                mLayoutContactAddPhone2.setVisibility(View.VISIBLE);

                mImageBtnDeletePhone1.setVisibility(View.VISIBLE);
                mImageBtnDeletePhone2.setVisibility(View.VISIBLE);

                mEditTextContactPhone1.setText(phoneItems.get(0).phoneNumberEx.number);
                mEditTextContactPhone2.setText(phoneItems.get(1).phoneNumberEx.number);
                mPhoneCount = 2;
            } else if (phoneItems.size() > 0) {
                mLayoutContactAddPhone1.setVisibility(View.VISIBLE);

                mImageBtnDeletePhone1.setVisibility(View.VISIBLE);

                mEditTextContactPhone1.setText(phoneItems.get(0).phoneNumberEx.number);
                mPhoneCount = 1;
            }

        } else if (mPhoneNumberEx != null) {
            mBtnDeleteContact.setVisibility(View.GONE);

            mEditTextContactPhone1.setText(mPhoneNumberEx.number);
        }

        // For a new contact, setContactFace(null) shows the default face and sets mExistPhoto to
        // false.
        Bitmap photo = null;
        if (mContactInfo != null) {
            photo = ContactBiz.getInstance().getContactCropPhoto(mContactInfo.contactId);
        }
        setContactFace(photo);

        mEditTextContactName.setSelection(mEditTextContactName.getText().length());

        mEditTextContactName.addTextChangedListener(mEditTextContactNameWatcher);

    }

    /**
     * 根据上层传过来的值初始化数据
     */
    private boolean initData() {
        Intent intent = getIntent();
        long contactId = intent.getLongExtra("extra_contact_id", -1);

        String phoneNumber = intent.getStringExtra("extra_phone_number");
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = intent.getStringExtra("phone");
        }

        // A lookup that returns null switches the screen into insert mode.
        mContactInfo = ContactBiz.getInstance().findContactByContactId(contactId);
        mPhoneNumberEx = PhoneNumberEx.valueOf(phoneNumber);
        mOpsChecker = new OpsChecker(this);
        mImageFullPath = CameraStorage.getTempPath() + "contact_photo.dat";
        return true;

    }

    private void setupView() {
        // The root layout id comes from a different R class than the other views do.
        mLayoutRoot = (SyvariaRelativeLayout) findViewById(com.syvaria.store.R.id.layout_root);
        mLayoutTopbar = findViewById(R.id.layout_edit_contact_topbar);
        mTextTopbarTitle = (TextView) findViewById(R.id.text_edit_contact_title);
        mLayoutEditContactFace = findViewById(R.id.layout_edit_contact_face);
        mEditTextContactName = (EditText) findViewById(R.id.edittext_contact_name);
        mEditTextContactPhone1 = (EditText) findViewById(R.id.edittext_contact_phone_1);
        mEditTextContactPhone2 = (EditText) findViewById(R.id.edittext_contact_phone_2);
        mEditTextContactPhone3 = (EditText) findViewById(R.id.edittext_contact_phone_3);
        mBtnOk = findViewById(R.id.layout_btn_ok);
        mBtnCancel = findViewById(R.id.layout_btn_cancel);
        mBtnDeleteContact = findViewById(R.id.layout_delete_contact);
        mImageContactFace = (ImageView) findViewById(R.id.image_contact_face);
        mTextContactFace = (TextView) findViewById(R.id.text_add_contact_face);

        mImageBtnOk = findViewById(R.id.image_ok);
        mImageBtnCancel = findViewById(R.id.image_cancel);

        mLayoutContactAddPhone1 = findViewById(R.id.layout_contact_phone_add_1);
        mLayoutContactAddPhone2 = findViewById(R.id.layout_contact_phone_add_2);
        mLayoutContactAddPhone3 = findViewById(R.id.layout_contact_phone_add_3);
        mLayoutContactAdd = findViewById(R.id.layout_contact_phone_add);

        mImageBtnDeletePhone1 = findViewById(R.id.image_btn_delete_phone_1);
        mImageBtnDeletePhone2 = findViewById(R.id.image_btn_delete_phone_2);
        mImageBtnDeletePhone3 = findViewById(R.id.image_btn_delete_phone_3);
    }

    /**
     * Sets the image and the caption together and updates mExistPhoto. A null bitmap shows the
     * default face with the "add face" caption.
     */
    private void setContactFace(Bitmap photo) {
        if (photo != null) {
            mImageContactFace.setImageBitmap(photo);
            mTextContactFace.setText(R.string.contact_edit_contact_update_face);
        } else {
            mImageContactFace.setImageResource(R.drawable.contact_edit_contact_def_face);
            mTextContactFace.setText(R.string.contact_edit_contact_insert_face);
        }
        mExistPhoto = photo != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.act_edit_contact);
        // initData has to run before initView, which reads mContactInfo. setupView has to run
        // before initView so that the view fields are not null.
        if (initData()) {
            setupView();
            initView();
            bindEvent();
        } else {
            finish();
        }

    }

    @Override
    public void onDestroy() {
        // Dismisses the ops confirmation dialog if it is still showing when the activity is
        // destroyed.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged" + " focus=" + hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult, resultCode=" + resultCode + " requestCode=" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 coming back cancelled with no data is reported as a storage error. This
        // check runs before the general RESULT_OK filter, which would otherwise silently drop it.
        if (requestCode == 3 && resultCode == RESULT_CANCELED && data == null) {
            // sdcard不可用的情况，通过值来判断
            ToastUtil.showTimeShort(getString(R.string.camera_storage_error));
            return;
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
        // Codes 1 and 6 crop the file at mImageFullPath. The saved size is bounded by the screen's
        // width and height, and the image is saved as JPEG at quality 80.
        case 1:
        case 6:
            CameraImageInfo imageInfo = new CameraImageInfo();
            imageInfo.srcActivity = this;
            imageInfo.imgUri = mImageFullPath;
            imageInfo.savedImageType = CameraUtil.IMAGE_TYPE_JPEG;
            imageInfo.savedImageQuality = 80;
            imageInfo.savedImageMaxWidth = AndroidSystemUtil.getScreenWidth(this);
            imageInfo.savedImageMaxHeight = AndroidSystemUtil.getScreenHeight(this);
            CameraUtil.goCropImageFromCamera2(imageInfo);
            break;
        // Code 5 crops the image named by the "extra_image_uri" extra, bounded by CameraUtil's
        // fixed maximum size.
        case 5:
            imageInfo = new CameraImageInfo();
            imageInfo.srcActivity = this;
            imageInfo.imgUri = data.getStringExtra("extra_image_uri");
            imageInfo.savedImageType = CameraUtil.IMAGE_TYPE_JPEG;
            imageInfo.savedImageQuality = 80;
            imageInfo.savedImageMaxWidth = CameraUtil.IMAGE_MAX_WIDTH;
            imageInfo.savedImageMaxHeight = CameraUtil.IMAGE_MAX_HEIGHT;
            CameraUtil.goCropImageFromCamera2(imageInfo);
            break;
        // Code 3 receives the cropped ("compounded") and source paths. A contact that already
        // exists gets the photo saved and the launcher refreshed at once. In insert mode the paths
        // are only kept until insertNewContact runs. Exceptions while loading are logged and
        // otherwise ignored.
        case 3:
            String sourceImagePath = data.getStringExtra("extra_source_image_path");
            String imagePath = data.getStringExtra("extra_compounded_image_path");
            try {
                Log.d(TAG, "imagePath=" + imagePath + " sourceImagePath=" + sourceImagePath);
                Bitmap photo = BitmapUtil.getBitmapByLocalPath(imagePath);
                if (photo != null) {
                    mNewCropContactFace = imagePath;
                    mNewSourceContactFace = sourceImagePath;
                    setContactFace(photo);
                    if (mContactInfo != null) {
                        byte[] cropPhotoBytes = FileUtil.getFileBytes(mNewCropContactFace);
                        byte[] sourcePhotoBytes = FileUtil.getFileBytes(mNewSourceContactFace);
                        ContactBiz.getInstance().saveContactPhoto(mContactInfo.contactId, cropPhotoBytes, sourcePhotoBytes);
                        LauncherUtil.updateContactOnLauncher(this, mContactInfo);
                    }
                } else {
                    ToastUtil.showTimeShort(getString(R.string.camera_set_contact_face_failed));
                }

            } catch (Exception e) {
                Log.d(TAG, "getBitmapByLocalPath Error=" + e);

            }
            Log.d(TAG, "imagePath = " + imagePath);
            break;
        // Code 2 takes the content URI from the returned intent. CameraUtil.processUri sorts it
        // into a crop flow, a GIF flow or an error toast. A missing intent or URI returns without
        // any message.
        case 2:
            if (null == data) {
                Log.d(TAG, "onActivityResult, data is null");
                return;
            }
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            String imageUri = uri.toString();
            Log.d(TAG, "onActivityResult, uri=" + imageUri);

            int result = CameraUtil.processUri(this, imageUri);
            switch (result) {
            case CameraUtil.URI_RESULT_NOT_GIF:
                CameraImageInfo cameraImageInfo = new CameraImageInfo();
                cameraImageInfo.srcActivity = this;
                cameraImageInfo.imgUri = imageUri;
                cameraImageInfo.savedImageType = CameraUtil.IMAGE_TYPE_JPEG;
                cameraImageInfo.savedImageQuality = 80;
                cameraImageInfo.savedImageMaxWidth = CameraUtil.IMAGE_MAX_WIDTH;
                cameraImageInfo.savedImageMaxHeight = CameraUtil.IMAGE_MAX_HEIGHT;
                CameraUtil.goCropImageFromAlbum2(cameraImageInfo);
                break;
            case CameraUtil.URI_RESULT_ILLEGAL_PARAM:
                ToastUtil.showTimeShort(UiUtil.getString(this, R.string.camera_file_address_error));
                break;
            case CameraUtil.URI_RESULT_NOT_SUPPORT:
                ToastUtil.showTimeShort(UiUtil.getString(this, R.string.camera_unsupported_file_type));
                break;

            case CameraUtil.URI_RESULT_GIF:
                CameraUtil.goGifActivityFromAlbum(this, imageUri);
                break;

            case CameraUtil.URI_RESULT_NULL:
                ToastUtil.showTimeShort(UiUtil.getString(this, R.string.camera_unknown_error));
                break;
            default:
                break;
            }
            break;

        default:
            break;
        }
    }

    /**
     * A reused buffer for getLocationInWindow: index 0 holds x and index 1 holds y.
     */
    private int[] locale = new int[2];

    /**
     * Waits 200 ms, then compares the title's y position in the window with the status bar height.
     * If it sits at or above that line, the full-screen window mode is applied; otherwise the
     * in-screen flags are used.
     */
    private void checkTopbarLocale() {
        SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mTextTopbarTitle.getLocationInWindow(locale);
                if (locale[1] <= UiUtil.getStatusBarHeight(EditContactActivity.this)) {
                    setFullScreenInWindow();
                } else {
                    setInScreenWindowFlags();
                }
            }
        }, 200L);
    }

    /**
     * Puts the id, the number and the home flag into the intent. It waits for a result only when
     * requestCode is positive and the context is an Activity. Otherwise it uses a plain
     * startActivity, and no result comes back to the caller.
     */
    public final static void startEditContactActivity(Context context, long contactId, String phoneNumber, int requestCode,
            boolean isFromHome) {
        Intent intent = new Intent(context, EditContactActivity.class);
        intent.putExtra("extra_contact_id", contactId);
        intent.putExtra("extra_phone_number", phoneNumber);
        intent.putExtra("extra_from_home", isFromHome);
        if (requestCode > 0 && context instanceof Activity) {
            ((Activity)context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

}
