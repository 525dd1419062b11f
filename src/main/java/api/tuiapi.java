/*
 * Gives script code get and set calls for user-interface controls, each found by a name or id
 * string. Values of the web-page floating window are read from the arrays in
 * WebViewDataProvider.mHtmlParamBean, and changes to it go out as typed commands through
 * TFloatWinService.setControlsValue. Static and button text are read by sending a request, waiting
 * a fixed time, then reading TFloatWinService.mJsReturnedString. Native views are changed by
 * posting a Message to UserActivity.msgHandler, with the control name in obj and the new value in
 * a Bundle, and are read straight from the View keys of UserActivity.mControlIDList. A failed
 * lookup shows a message box and returns a sentinel: a one-character NUL string, 0.0F, -1 or
 * false.
 */
package api;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import app.ais.dev.TButton;
import app.ais.dev.TCheckBox;
import app.ais.dev.TEditText;
import app.ais.dev.TFloatWinService;
import app.ais.dev.TRadioButton;
import app.ais.dev.TTextView;
import app.ais.dev.UserActivity;
import app.ais.dev.Utils;

import com.ais.jg.clx.R;

import java.util.Iterator;
import java.util.Map;

import ui.webview.CheckBoxControl;
import ui.webview.RadioControl;
import ui.webview.SelectControl;
import ui.webview.TxtControl;
import ui.webview.WebViewDataProvider;

/**
 * Holds only static methods and no fields of its own; all shared state sits in static fields of
 * WebViewDataProvider, TFloatWinService and UserActivity, so results depend on what those hold at
 * the moment of the call.
 */
public final class tuiapi
{
  /**
   * Returns the value of the first text control in mHtmlParamBean.text whose id equals the given
   * id, scanning from index 0. A null bean, a null array or an empty array all fall through to the
   * error path. A null id throws NullPointerException once a non-null control is reached.
   */
  public static String getedittext(String id)
  {
    if ((WebViewDataProvider.mHtmlParamBean != null) && (WebViewDataProvider.mHtmlParamBean.text != null) && (WebViewDataProvider.mHtmlParamBean.text.length > 0))
    {
      TxtControl[] controls = WebViewDataProvider.mHtmlParamBean.text;
      int count = controls.length;
      int index = 0;
      while (index < count)
      {
        TxtControl control = controls[index];
        // Null slots in the array are skipped, so a sparse array is tolerated; with duplicate ids
        // the lowest index wins.
        if ((control != null) && (id.equals(control.id))) {
          return control.value;
        }
        index++;
      }
    }
    // The message joins a localized error text and the id, separated by one space.
    tcapi.msgbox(ContextUtil.getInstance().getString(R.string.tuiapi_err_control_id) + ' ' + id);
    // A single NUL character marks "not found", so an empty string stored in a control stays
    // distinguishable from a missing control.
    return "\000";
  }

  /**
   * Sends a "text" command with the new value and returns at once; it does not write into
   * mHtmlParamBean.text, so getedittext returns whatever that array holds, not necessarily this
   * value.
   */
  public static void setedittext(String name, String text)
  {
    TFloatWinService.setControlsValue("text", name, text);
  }

  /**
   * Reads a static text through a request and reply: it clears the shared reply field, asks the
   * floating window for the named text, sleeps, then returns whatever reply has arrived.
   */
  public static String getstatictext(String name)
  {
	  Log.d("cq","\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014 1.getstatictext\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
    TFloatWinService.mJsReturnedString = null;
    TFloatWinService.setControlsValue("get_static_text", name, " ");
    // give the floating window time to return the value from its page
    try
    {
      // The request above only asks the floating window to write the text into
      // TFloatWinService.mJsReturnedString. This 100 ms wait is the only coordination with that
      // reply. The field is cleared first, so a reply to an earlier request is not read as this one.
      Thread.sleep(100L);
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
      // Restores the interrupt flag swallowed by the catch, so code higher up can still see it;
      // the method still goes on to read the reply field.
      Thread.currentThread().interrupt();
    }
    // If no reply arrived within the wait, the NUL sentinel is returned; a reply that comes later
    // stays in the shared field until the next request clears it.
    if (TFloatWinService.mJsReturnedString != null)
    {
      Log.d("cq","获取的静态文本内容 TFloatWinService.mJsReturnedString:   " + TFloatWinService.mJsReturnedString);
      return TFloatWinService.mJsReturnedString;
    }
    else
    {
      Log.d("cq"," \u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014null\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014  ");
      return "\000";
    }
  }

  public static void setstatictext(String name, String text)
  {
    TFloatWinService.setControlsValue("static_text", name, text);
  }

  public static void setbuttontext(String name, String text)
  {
    TFloatWinService.setControlsValue("button", name, text);
  }

  /**
   * Same request, wait and read handshake as getstatictext, using the "get_button_txt" command;
   * the two share mJsReturnedString, so concurrent calls from different threads can read each
   * other's reply.
   */
  public static String getbuttontext(String name)
  {
    TFloatWinService.mJsReturnedString = null;
    TFloatWinService.setControlsValue("get_button_txt", name, " ");
    try
    {
      Thread.sleep(100L);
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
      Thread.currentThread().interrupt();
    }
    // A null field after the 100 ms sleep means no reply yet, reported as the NUL sentinel.
    if (TFloatWinService.mJsReturnedString != null) {
      return TFloatWinService.mJsReturnedString;
    }
    else {
      return "\000";
    }
  }

  /**
   * Each message-based setter follows this pattern: take a Message from the handler, set a what
   * code, put the control name in obj and the value in a Bundle, then queue it.
   */
  public static void setbuttonimage(String name, String src)
  {
    // obtainMessage takes a recycled Message whose target is already this handler, so sendMessage
    // needs no extra setup.
    Message message = UserActivity.msgHandler.obtainMessage();
    message.what = 393219;
    message.obj = name;
    Bundle bundle = new Bundle();
    // The Bundle key is the only link to the value, so the receiver must look it up under this
    // exact name.
    bundle.putString("src", src);
    message.setData(bundle);
    // sendMessage only queues the message; the change is applied later on the handler's thread,
    // after this method has returned.
    UserActivity.msgHandler.sendMessage(message);
  }

  public static void setbuttontextsize(String name, float size)
  {
    Message message = UserActivity.msgHandler.obtainMessage();
    message.what = 393220;
    message.obj = name;
    Bundle bundle = new Bundle();
    bundle.putFloat("size", size);
    message.setData(bundle);
    UserActivity.msgHandler.sendMessage(message);
  }

  /**
   * Scans every entry of mControlIDList, whose keys are views and whose values give the control
   * name through toString, and returns the size of the first match that Utils classifies as type
   * code 1.
   */
  public static float getbuttontextsize(String name)
  {
    Iterator iterator = UserActivity.mControlIDList.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      // The type check guards the cast below: only entries with code 1 are treated as TButton, so
      // a text view sharing the name is passed over.
      if ((entry.getValue().toString().equals(name)) && (Utils.getGetControlType(((View)entry.getKey()).getClass().getName()) == 1))
      {
        TButton button = (TButton)entry.getKey();
        // TextView.getTextSize reports the size in pixels.
        return button.getTextSize();
      }
    }
    tcapi.msgbox("错误的控件名称:" + name);
    // 0.0F means "not found"; it may not match a value just passed to setbuttontextsize if that
    // message has not been handled yet.
    return 0.0F;
  }

  public static void setbuttontextcolor(String name, int color)
  {
    Message message = UserActivity.msgHandler.obtainMessage();
    message.what = 393221;
    message.obj = name;
    Bundle bundle = new Bundle();
    bundle.putInt("color", color);
    message.setData(bundle);
    UserActivity.msgHandler.sendMessage(message);
  }

  /**
   * Getters read the view directly on the calling thread, while setters are queued to the handler,
   * so a read right after a set may still return the old color.
   */
  public static int getbuttontextcolor(String name)
  {
    Iterator iterator = UserActivity.mControlIDList.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      if ((entry.getValue().toString().equals(name)) && (Utils.getGetControlType(((View)entry.getKey()).getClass().getName()) == 1))
      {
        TButton button = (TButton)entry.getKey();
        // Both log lines print the masked and raw color for the same button before it is returned.
        Log.e("T_Lib_JNI", "0x00FFFFFF&et.getCurrentTextColor()" + (0xFFFFFF & button.getCurrentTextColor()));
        Log.e("T_Lib_JNI", "et.getCurrentTextColor()" + button.getCurrentTextColor());
        // The mask keeps only red, green and blue and drops alpha: opaque red 0xFFFF0000 (-65536)
        // becomes 0xFF0000 (16711680).
        return 0xFFFFFF & button.getCurrentTextColor();
      }
    }
    tcapi.msgbox("错误的控件名称:" + name);
    // Masked colors lie in 0 to 16777215, so -1 can never be confused with a found color.
    return -1;
  }

  public static void setbuttontextstyle(String name, String style)
  {
    Message message = UserActivity.msgHandler.obtainMessage();
    message.what = 393222;
    message.obj = name;
    Bundle bundle = new Bundle();
    bundle.putString("style", style);
    message.setData(bundle);
    UserActivity.msgHandler.sendMessage(message);
  }

  /**
   * The style string is produced by Utils.getTextStyleString from the button's current Typeface.
   */
  public static String getbuttontextstyle(String name)
  {
    Iterator iterator = UserActivity.mControlIDList.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      if ((entry.getValue().toString().equals(name)) && (Utils.getGetControlType(((View)entry.getKey()).getClass().getName()) == 1))
      {
        TButton button = (TButton)entry.getKey();
        return Utils.getTextStyleString(button.getTypeface());
      }
    }
    tcapi.msgbox("错误的控件名称:" + name);
    return "\000";
  }

  /**
   * Unlike setstatictext, this queues the new text for a native view, put in the Bundle under
   * "value".
   */
  public static void settextview(String name, String text)
  {
    Message message = UserActivity.msgHandler.obtainMessage();
    message.what = 393223;
    message.obj = name;
    Bundle bundle = new Bundle();
    bundle.putString("value", text);
    message.setData(bundle);
    UserActivity.msgHandler.sendMessage(message);
  }

  /**
   * Type code 2 is the one whose entries these text-view getters cast to TTextView; getText is
   * converted with toString, so spans or styling are dropped.
   */
  public static String gettextview(String name)
  {
    Iterator iterator = UserActivity.mControlIDList.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      if ((entry.getValue().toString().equals(name)) && (Utils.getGetControlType(((View)entry.getKey()).getClass().getName()) == 2))
      {
        TTextView textView = (TTextView)entry.getKey();
        return textView.getText().toString();
      }
    }
    tcapi.msgbox("错误的控件名称:" + name);
    return "\000";
  }

  /**
   * Both the link type and the address go into one message, so the receiver gets them together.
   */
  public static void settextviewlinkmode(String name, String type, String address)
  {
    Message message = UserActivity.msgHandler.obtainMessage();
    message.what = 393224;
    message.obj = name;
    Bundle bundle = new Bundle();
    bundle.putString("type", type);
    bundle.putString("address", address);
    message.setData(bundle);
    UserActivity.msgHandler.sendMessage(message);
  }

  public static void settextviewsize(String name, float size)
  {
    Message message = UserActivity.msgHandler.obtainMessage();
    message.what = 393225;
    message.obj = name;
    Bundle bundle = new Bundle();
    bundle.putFloat("size", size);
    message.setData(bundle);
    UserActivity.msgHandler.sendMessage(message);
  }

  /**
   * Same scan as the button getters but with type code 2; the size is in pixels.
   */
  public static float gettextviewsize(String name)
  {
    Iterator iterator = UserActivity.mControlIDList.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      if ((entry.getValue().toString().equals(name)) && (Utils.getGetControlType(((View)entry.getKey()).getClass().getName()) == 2))
      {
        TTextView textView = (TTextView)entry.getKey();
        return textView.getTextSize();
      }
    }
    tcapi.msgbox("错误的控件名称:" + name);
    return 0.0F;
  }

  public static void settextviewcolor(String name, int color)
  {
    Message message = UserActivity.msgHandler.obtainMessage();
    message.what = 393232;
    message.obj = name;
    Bundle bundle = new Bundle();
    bundle.putInt("color", color);
    message.setData(bundle);
    UserActivity.msgHandler.sendMessage(message);
  }

  /**
   * Color is masked to 24 bits as in getbuttontextcolor, with -1 on a miss.
   */
  public static int gettextviewcolor(String name)
  {
    Iterator iterator = UserActivity.mControlIDList.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      if ((entry.getValue().toString().equals(name)) && (Utils.getGetControlType(((View)entry.getKey()).getClass().getName()) == 2))
      {
        return 0xFFFFFF & ((TTextView)entry.getKey()).getCurrentTextColor();
      }
    }
    tcapi.msgbox("错误的控件名称:" + name);
    return -1;
  }

  public static void settextviewstyle(String name, String style)
  {
    Message message = UserActivity.msgHandler.obtainMessage();
    message.what = 393233;
    message.obj = name;
    Bundle bundle = new Bundle();
    bundle.putString("style", style);
    message.setData(bundle);
    UserActivity.msgHandler.sendMessage(message);
  }

  /**
   * Returns the Typeface style string of the first text view with this name.
   */
  public static String gettextviewstyle(String name)
  {
    Iterator iterator = UserActivity.mControlIDList.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      if ((entry.getValue().toString().equals(name)) && (Utils.getGetControlType(((View)entry.getKey()).getClass().getName()) == 2))
      {
        TTextView textView = (TTextView)entry.getKey();
        return Utils.getTextStyleString(textView.getTypeface());
      }
    }
    tcapi.msgbox("错误的控件名称:" + name);
    return "\000";
  }

  /**
   * Queues a hint text for a native edit field under the "hint" key.
   */
  public static void setedittexthint(String name, String hint)
  {
    Message message = UserActivity.msgHandler.obtainMessage();
    message.what = 393234;
    message.obj = name;
    Bundle bundle = new Bundle();
    bundle.putString("hint", hint);
    message.setData(bundle);
    UserActivity.msgHandler.sendMessage(message);
  }

  /**
   * Queues an int under "number"; what the receiver does with it is left to the handler.
   */
  public static void setedittextnumber(String name, int number)
  {
    Message message = UserActivity.msgHandler.obtainMessage();
    message.what = 393235;
    message.obj = name;
    Bundle bundle = new Bundle();
    bundle.putInt("number", number);
    message.setData(bundle);
    UserActivity.msgHandler.sendMessage(message);
  }

  public static void setedittextsize(String name, float size)
  {
    Message message = UserActivity.msgHandler.obtainMessage();
    message.what = 393236;
    message.obj = name;
    Bundle bundle = new Bundle();
    bundle.putFloat("size", size);
    message.setData(bundle);
    UserActivity.msgHandler.sendMessage(message);
  }

  /**
   * Edit-field getters match type code 3 and cast to TEditText; they read native views, unlike
   * getedittext, which reads the web-page array.
   */
  public static float getedittextsize(String name)
  {
    Iterator iterator = UserActivity.mControlIDList.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      if ((entry.getValue().toString().equals(name)) && (Utils.getGetControlType(((View)entry.getKey()).getClass().getName()) == 3))
      {
        TEditText editText = (TEditText)entry.getKey();
        return editText.getTextSize();
      }
    }
    tcapi.msgbox("错误的控件名称:" + name);
    return 0.0F;
  }

  public static void setedittextcolor(String name, int color)
  {
    Message message = UserActivity.msgHandler.obtainMessage();
    message.what = 393237;
    message.obj = name;
    Bundle bundle = new Bundle();
    bundle.putInt("color", color);
    message.setData(bundle);
    UserActivity.msgHandler.sendMessage(message);
  }

  /**
   * Returns the 24-bit text color, for example 0xFF00FF00 becomes 0x00FF00 (65280), or -1 when no
   * edit field has this name.
   */
  public static int getedittextcolor(String name)
  {
    Iterator iterator = UserActivity.mControlIDList.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      if ((entry.getValue().toString().equals(name)) && (Utils.getGetControlType(((View)entry.getKey()).getClass().getName()) == 3))
      {
        return 0xFFFFFF & ((TEditText)entry.getKey()).getCurrentTextColor();
      }
    }
    tcapi.msgbox("错误的控件名称:" + name);
    return -1;
  }

  public static void setedittextstyle(String name, String style)
  {
    Message message = UserActivity.msgHandler.obtainMessage();
    message.what = 393238;
    message.obj = name;
    Bundle bundle = new Bundle();
    bundle.putString("style", style);
    message.setData(bundle);
    UserActivity.msgHandler.sendMessage(message);
  }

  /**
   * Returns the style string of the first matching edit field, or the NUL sentinel.
   */
  public static String getedittextstyle(String name)
  {
    Iterator iterator = UserActivity.mControlIDList.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      if ((entry.getValue().toString().equals(name)) && (Utils.getGetControlType(((View)entry.getKey()).getClass().getName()) == 3))
      {
        TEditText editText = (TEditText)entry.getKey();
        return Utils.getTextStyleString(editText.getTypeface());
      }
    }
    tcapi.msgbox("错误的控件名称:" + name);
    return "\000";
  }

  /**
   * Queues a background image source for an edit field under "src".
   */
  public static void setedittextbackground(String name, String src)
  {
    Message message = UserActivity.msgHandler.obtainMessage();
    message.what = 393268;
    message.obj = name;
    Bundle bundle = new Bundle();
    bundle.putString("src", src);
    message.setData(bundle);
    UserActivity.msgHandler.sendMessage(message);
  }

  public static void setimageviewsrc(String name, String src)
  {
    Message message = UserActivity.msgHandler.obtainMessage();
    message.what = 393239;
    message.obj = name;
    Bundle bundle = new Bundle();
    bundle.putString("src", src);
    message.setData(bundle);
    UserActivity.msgHandler.sendMessage(message);
  }

  /**
   * The up and down image sources travel under separate keys, "upsrc" and "domsrc", in separate
   * messages, so each can be changed alone.
   */
  public static void setimageviewupsrc(String name, String upsrc)
  {
    Message message = UserActivity.msgHandler.obtainMessage();
    message.what = 393269;
    message.obj = name;
    Bundle bundle = new Bundle();
    bundle.putString("upsrc", upsrc);
    message.setData(bundle);
    UserActivity.msgHandler.sendMessage(message);
  }

  public static void setimageviewdownsrc(String name, String domsrc)
  {
    Message message = UserActivity.msgHandler.obtainMessage();
    message.what = 393270;
    message.obj = name;
    Bundle bundle = new Bundle();
    bundle.putString("domsrc", domsrc);
    message.setData(bundle);
    UserActivity.msgHandler.sendMessage(message);
  }

  /**
   * Sends a "radio" command to the floating window; mHtmlParamBean.radio is not changed here.
   */
  public static void setradiobuttontext(String name, String text)
  {
    TFloatWinService.setControlsValue("radio", name, text);
  }

  /**
   * Looks up the value of the first radio entry in mHtmlParamBean.radio with this id, skipping
   * null slots.
   */
  public static String getradiobuttontext(String id)
  {
    if ((WebViewDataProvider.mHtmlParamBean != null) && (WebViewDataProvider.mHtmlParamBean.radio != null) && (WebViewDataProvider.mHtmlParamBean.radio.length > 0))
    {
      RadioControl[] controls = WebViewDataProvider.mHtmlParamBean.radio;
      int count = controls.length;
      int index = 0;
      while (index < count)
      {
        RadioControl control = controls[index];
        if ((control != null) && (id.equals(control.id))) {
          return control.value;
        }
        index++;
      }
    }
    tcapi.msgbox(ContextUtil.getInstance().getString(R.string.tuiapi_err_control_id) + ' ' + id);
    return "\000";
  }

  /**
   * The flag travels as the text "true" or "false" in a "radio_check" command.
   */
  public static void setradiobuttonselected(String name, boolean selected)
  {
    if (selected)
    {
      TFloatWinService.setControlsValue("radio_check", name, "true");
      return;
    }
    TFloatWinService.setControlsValue("radio_check", name, "false");
  }

  /**
   * Returns the check flag of the first matching radio entry; false on a miss looks the same as an
   * unchecked control, the message box being the only difference.
   */
  public static boolean getradiobuttonselected(String id)
  {
    if ((WebViewDataProvider.mHtmlParamBean != null) && (WebViewDataProvider.mHtmlParamBean.radio != null) && (WebViewDataProvider.mHtmlParamBean.radio.length > 0))
    {
      RadioControl[] controls = WebViewDataProvider.mHtmlParamBean.radio;
      int count = controls.length;
      int index = 0;
      while (index < count)
      {
        RadioControl control = controls[index];
        if ((control != null) && (id.equals(control.id))) {
          return control.check;
        }
        index++;
      }
    }
    tcapi.msgbox(ContextUtil.getInstance().getString(R.string.tuiapi_err_control_id) + ' ' + id);
    return false;
  }

  public static void setradiobuttonsize(String name, float size)
  {
    Message message = UserActivity.msgHandler.obtainMessage();
    message.what = 393248;
    message.obj = name;
    Bundle bundle = new Bundle();
    bundle.putFloat("size", size);
    message.setData(bundle);
    UserActivity.msgHandler.sendMessage(message);
  }

  /**
   * Radio-button getters match type code 7 and cast to TRadioButton; the size is in pixels.
   */
  public static float getradiobuttonsize(String name)
  {
    Iterator iterator = UserActivity.mControlIDList.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      if ((entry.getValue().toString().equals(name)) && (Utils.getGetControlType(((View)entry.getKey()).getClass().getName()) == 7))
      {
        TRadioButton radioButton = (TRadioButton)entry.getKey();
        return radioButton.getTextSize();
      }
    }
    tcapi.msgbox("错误的控件名称:" + name);
    return 0.0F;
  }

  public static void setradiobuttoncolor(String name, int color)
  {
    Message message = UserActivity.msgHandler.obtainMessage();
    message.what = 393249;
    message.obj = name;
    Bundle bundle = new Bundle();
    bundle.putInt("color", color);
    message.setData(bundle);
    UserActivity.msgHandler.sendMessage(message);
  }

  /**
   * Returns the radio button's 24-bit text color, or -1 if none matches.
   */
  public static int getradiobuttoncolor(String name)
  {
    Iterator iterator = UserActivity.mControlIDList.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      if ((entry.getValue().toString().equals(name)) && (Utils.getGetControlType(((View)entry.getKey()).getClass().getName()) == 7))
      {
        return 0xFFFFFF & ((TRadioButton)entry.getKey()).getCurrentTextColor();
      }
    }
    tcapi.msgbox("错误的控件名称:" + name);
    return -1;
  }

  public static void setradiobuttonstyle(String name, String style)
  {
    Message message = UserActivity.msgHandler.obtainMessage();
    message.what = 393250;
    message.obj = name;
    Bundle bundle = new Bundle();
    bundle.putString("style", style);
    message.setData(bundle);
    UserActivity.msgHandler.sendMessage(message);
  }

  /**
   * Returns the style string of the first matching radio button, or the NUL sentinel.
   */
  public static String getradiobuttonstyle(String name)
  {
    Iterator iterator = UserActivity.mControlIDList.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      if ((entry.getValue().toString().equals(name)) && (Utils.getGetControlType(((View)entry.getKey()).getClass().getName()) == 7))
      {
        TRadioButton radioButton = (TRadioButton)entry.getKey();
        return Utils.getTextStyleString(radioButton.getTypeface());
      }
    }
    tcapi.msgbox("错误的控件名称:" + name);
    return "\000";
  }

  /**
   * Sends a "check_box_txt" command; getcheckboxtext still returns the value held in
   * mHtmlParamBean.checkbox.
   */
  public static void setcheckboxtext(String name, String text)
  {
    TFloatWinService.setControlsValue("check_box_txt", name, text);
  }

  /**
   * Looks up the value of the first checkbox entry in mHtmlParamBean.checkbox with this id,
   * skipping null slots.
   */
  public static String getcheckboxtext(String id)
  {
    if ((WebViewDataProvider.mHtmlParamBean != null) && (WebViewDataProvider.mHtmlParamBean.checkbox != null) && (WebViewDataProvider.mHtmlParamBean.checkbox.length > 0))
    {
      CheckBoxControl[] controls = WebViewDataProvider.mHtmlParamBean.checkbox;
      int count = controls.length;
      int index = 0;
      while (index < count)
      {
        CheckBoxControl control = controls[index];
        if ((control != null) && (id.equals(control.id))) {
          return control.value;
        }
        index++;
      }
    }
    tcapi.msgbox(ContextUtil.getInstance().getString(R.string.tuiapi_err_control_id) + ' ' + id);
    return "\000";
  }

  /**
   * Sends "true" or "false" as text in a "check_box" command.
   */
  public static void setcheckboxselected(String name, boolean selected)
  {
    if (selected)
    {
      TFloatWinService.setControlsValue("check_box", name, "true");
      return;
    }
    TFloatWinService.setControlsValue("check_box", name, "false");
  }

  /**
   * Returns the stored check flag; false is returned both for an unchecked box and for an unknown
   * id.
   */
  public static boolean getcheckboxselected(String id)
  {
    if ((WebViewDataProvider.mHtmlParamBean != null) && (WebViewDataProvider.mHtmlParamBean.checkbox != null) && (WebViewDataProvider.mHtmlParamBean.checkbox.length > 0))
    {
      CheckBoxControl[] controls = WebViewDataProvider.mHtmlParamBean.checkbox;
      int count = controls.length;
      int index = 0;
      while (index < count)
      {
        CheckBoxControl control = controls[index];
        if ((control != null) && (id.equals(control.id))) {
          return control.check;
        }
        index++;
      }
    }
    tcapi.msgbox(ContextUtil.getInstance().getString(R.string.tuiapi_err_control_id) + ' ' + id);
    return false;
  }

  /**
   * Returns the value field of the first select entry in mHtmlParamBean.select with this id.
   */
  public static String getSelectsItemContent(String id)
  {
    if ((WebViewDataProvider.mHtmlParamBean != null) && (WebViewDataProvider.mHtmlParamBean.select != null) && (WebViewDataProvider.mHtmlParamBean.select.length > 0))
    {
      SelectControl[] controls = WebViewDataProvider.mHtmlParamBean.select;
      int count = controls.length;
      int index = 0;
      while (index < count)
      {
        SelectControl control = controls[index];
        if ((control != null) && (id.equals(control.id))) {
          return control.value;
        }
        index++;
      }
    }
    tcapi.msgbox(ContextUtil.getInstance().getString(R.string.tuiapi_err_control_id) + ' ' + id);
    return "\000";
  }

  /**
   * Returns the stored index field of the first matching select entry, or -1 when the id is not
   * found.
   */
  public static int getSelectsCheckItemIndex(String id)
  {
    if ((WebViewDataProvider.mHtmlParamBean != null) && (WebViewDataProvider.mHtmlParamBean.select != null) && (WebViewDataProvider.mHtmlParamBean.select.length > 0))
    {
      SelectControl[] controls = WebViewDataProvider.mHtmlParamBean.select;
      int count = controls.length;
      int index = 0;
      while (index < count)
      {
        SelectControl control = controls[index];
        if ((control != null) && (id.equals(control.id))) {
          return control.index;
        }
        index++;
      }
    }
    tcapi.msgbox(ContextUtil.getInstance().getString(R.string.tuiapi_err_control_id) + ' ' + id);
    return -1;
  }

  /**
   * Sends the chosen item text in a "select" command keyed by id.
   */
  public static void setSelectChosedItem(String id, String text)
  {
    TFloatWinService.setControlsValue("select", id, text);
  }

  public static void setcheckboxsize(String name, float size)
  {
    Message message = UserActivity.msgHandler.obtainMessage();
    message.what = 393253;
    message.obj = name;
    Bundle bundle = new Bundle();
    bundle.putFloat("size", size);
    message.setData(bundle);
    UserActivity.msgHandler.sendMessage(message);
  }

  /**
   * Checkbox getters match type code 6 and cast to TCheckBox; the size is in pixels.
   */
  public static float getcheckboxsize(String name)
  {
    Iterator iterator = UserActivity.mControlIDList.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      if ((entry.getValue().toString().equals(name)) && (Utils.getGetControlType(((View)entry.getKey()).getClass().getName()) == 6))
      {
        TCheckBox checkBox = (TCheckBox)entry.getKey();
        return checkBox.getTextSize();
      }
    }
    tcapi.msgbox("错误的控件名称:" + name);
    return 0.0F;
  }

  public static void setcheckboxcolor(String name, int color)
  {
    Message message = UserActivity.msgHandler.obtainMessage();
    message.what = 393254;
    message.obj = name;
    Bundle bundle = new Bundle();
    bundle.putInt("color", color);
    message.setData(bundle);
    UserActivity.msgHandler.sendMessage(message);
  }

  /**
   * Returns the checkbox's 24-bit text color, or -1 if none matches.
   */
  public static int getcheckboxcolor(String name)
  {
    Iterator iterator = UserActivity.mControlIDList.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      if ((entry.getValue().toString().equals(name)) && (Utils.getGetControlType(((View)entry.getKey()).getClass().getName()) == 6))
      {
        return 0xFFFFFF & ((TCheckBox)entry.getKey()).getCurrentTextColor();
      }
    }
    tcapi.msgbox("错误的控件名称:" + name);
    return -1;
  }

  public static void setcheckboxstyle(String name, String style)
  {
    Message message = UserActivity.msgHandler.obtainMessage();
    message.what = 393255;
    message.obj = name;
    Bundle bundle = new Bundle();
    bundle.putString("style", style);
    message.setData(bundle);
    UserActivity.msgHandler.sendMessage(message);
  }

  /**
   * Returns the style string of the first matching checkbox, or the NUL sentinel.
   */
  public static String getcheckboxstyle(String name)
  {
    Iterator iterator = UserActivity.mControlIDList.entrySet().iterator();
    while (iterator.hasNext())
    {
      Map.Entry entry = (Map.Entry)iterator.next();
      if ((entry.getValue().toString().equals(name)) && (Utils.getGetControlType(((View)entry.getKey()).getClass().getName()) == 6))
      {
        TCheckBox checkBox = (TCheckBox)entry.getKey();
        return Utils.getTextStyleString(checkBox.getTypeface());
      }
    }
    tcapi.msgbox("错误的控件名称:" + name);
    return "\000";
  }

  /**
   * Queues the jump way string for a web view under "jumpway".
   */
  public static void setwebviewjumpway(String name, String jumpway)
  {
    Message message = UserActivity.msgHandler.obtainMessage();
    message.what = 393256;
    message.obj = name;
    Bundle bundle = new Bundle();
    bundle.putString("jumpway", jumpway);
    message.setData(bundle);
    UserActivity.msgHandler.sendMessage(message);
  }

  /**
   * Queues the address string for a web view under "address".
   */
  public static void setwebviewaddress(String name, String address)
  {
    Message message = UserActivity.msgHandler.obtainMessage();
    message.what = 393257;
    message.obj = name;
    Bundle bundle = new Bundle();
    bundle.putString("address", address);
    message.setData(bundle);
    UserActivity.msgHandler.sendMessage(message);
  }

  /**
   * String concatenation turns the boolean into "true" or "false", sent in a "hide_radio_check"
   * command keyed by name.
   */
  public static void setVisibility(String name, boolean visibility)
  {
    TFloatWinService.setControlsValue("hide_radio_check", name, visibility + "");
  }

  /**
   * Queues an int color for a linear layout; setlinearlayoutbackground sends an image source
   * instead.
   */
  public static void setlinearlayoutcolor(String name, int color)
  {
    Message message = UserActivity.msgHandler.obtainMessage();
    message.what = 393266;
    message.obj = name;
    Bundle bundle = new Bundle();
    bundle.putInt("color", color);
    message.setData(bundle);
    UserActivity.msgHandler.sendMessage(message);
  }

  public static void setlinearlayoutbackground(String name, String src)
  {
    Message message = UserActivity.msgHandler.obtainMessage();
    message.what = 393267;
    message.obj = name;
    Bundle bundle = new Bundle();
    bundle.putString("src", src);
    message.setData(bundle);
    UserActivity.msgHandler.sendMessage(message);
  }

  /**
   * Packs four properties into one comma-separated string and sends it in an "alt_properties"
   * command for the given id.
   */
  public static void setControlRelatedPorperties(String type, String id, String size, String color, String bgColor)
  {
  	// missing properties are sent as the literal "null"
  	if(type==null||type.equals(""))type="null";
  	// A null or empty property becomes the text "null" so each of the four positions is always
  	// filled.
  	if(size==null||size.equals(""))size="null";
  	if(color==null||color.equals(""))color="null";
  	if(bgColor==null||bgColor.equals(""))bgColor="null";
  	// The order type, size, color, background is fixed: type "button", size "", color "#fff" and
  	// bgColor null give "button,null,#fff,null".
  	String values = type+","+size+","+color+","+bgColor;
    TFloatWinService.setControlsValue("alt_properties", id, values);
  }
}
