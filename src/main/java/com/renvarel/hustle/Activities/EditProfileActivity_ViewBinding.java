/*
 * Binds the views of an EditProfileActivity layout to the activity's fields by resource id and
 * clears them in unbind. The window's decor view is the search root unless a root view is passed
 * in. Every lookup is required, so a missing id or a view that cannot be cast to its class aborts
 * construction. unbind may be called once, and a repeat call throws.
 */
package com.renvarel.hustle.Activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvarel.hustle.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditProfileActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views. unbind sets it to null, which marks the bindings as cleared.
   */
  private EditProfileActivity target;

  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    // The decor view covers the whole window, so this constructor only works after the activity's
    // content has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageView.class);
    // Some ids differ from their fields: pbProgress fills progressBar, editPicture fills
    // editProfilePicture, and profile_image fills profileImagePicker.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'progressBar'", ProgressBar.class);
    target.buttonSave = Utils.findRequiredViewAsType(source, R.id.buttonSave, "field 'buttonSave'", Button.class);
    // The editText fields are requested as TextView, so any view assignable to TextView under
    // these ids passes the type check.
    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.editTextEmail, "field 'editTextEmail'", TextView.class);
    target.editTextFirstName = Utils.findRequiredViewAsType(source, R.id.editTextFirstName, "field 'editTextFirstName'", TextView.class);
    target.editTextLastName = Utils.findRequiredViewAsType(source, R.id.editTextLastName, "field 'editTextLastName'", TextView.class);
    target.editTextPhoneNumber = Utils.findRequiredViewAsType(source, R.id.editTextPhoneNumber, "field 'editTextPhoneNumber'", TextView.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.editEmail, "field 'editEmail'", TextView.class);
    target.editFirstName = Utils.findRequiredViewAsType(source, R.id.editFirstName, "field 'editFirstName'", TextView.class);
    target.editLastName = Utils.findRequiredViewAsType(source, R.id.editLastName, "field 'editLastName'", TextView.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.editPhone, "field 'editPhone'", TextView.class);
    target.editProfilePicture = Utils.findRequiredViewAsType(source, R.id.editPicture, "field 'editProfilePicture'", TextView.class);
    target.profileImagePicker = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImagePicker'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind hits the check above and throws.
    this.target = null;

    // After this point every bound field is null, so the activity must not read these views once
    // unbind has run.
    target.backButton = null;
    target.progressBar = null;
    target.buttonSave = null;
    target.editTextEmail = null;
    target.editTextFirstName = null;
    target.editTextLastName = null;
    target.editTextPhoneNumber = null;
    target.editEmail = null;
    target.editFirstName = null;
    target.editLastName = null;
    target.editPhone = null;
    target.editProfilePicture = null;
    target.profileImagePicker = null;
  }
}
