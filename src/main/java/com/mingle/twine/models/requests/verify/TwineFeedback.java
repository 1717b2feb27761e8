/*
 * Request body for a feedback submission: the Base constructor receives the context, and setters
 * fill in the app version, message content, device model and OS, email and name. Gson writes the
 * version and device fields under their @SerializedName keys, so deviceName goes out as
 * device_model, and writes the rest under their field names.
 */
package com.mingle.twine.models.requests.verify;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.mingle.twine.models.requests.Base;

public class TwineFeedback extends Base {
  @SerializedName("app_version")
  private String appVersion;

  private String content;

  @SerializedName("device_model")
  private String deviceName;

  @SerializedName("device_os")
  private String deviceOS;

  private String email;

  private String name;

  public TwineFeedback(Context context) {
    super(context);
  }

  public void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  public void setDeviceOS(String deviceOS) {
    this.deviceOS = deviceOS;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setName(String name) {
    this.name = name;
  }
}
