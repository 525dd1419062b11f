package api;

import android.os.Environment;

import app.ais.dev.MsgBoxParams;

import ui.service.ToastService;

/**
 * Static script-facing calls of the app itself.
 */
public final class tcapi
{
  /** How long msgbox shows its text, in ms. */
  private static final int MSGBOX_TIME = 2000;
  private static final int MSGBOX_POS_X = 100;
  private static final int MSGBOX_POS_Y = 200;
  private static final int MSGBOX_ALPHA = 200;
  private static final int MSGBOX_FONT_SIZE = 16;

  /** Shows the text in ToastService's overlay box; callable from any thread. */
  public static void msgbox(String text)
  {
    ToastService.startToastServier(ContextUtil.getInstance(),
        new MsgBoxParams(text, MSGBOX_TIME, MSGBOX_POS_X, MSGBOX_POS_Y, MSGBOX_ALPHA, MSGBOX_FONT_SIZE));
  }

  public static String getMyPackName()
  {
    return ContextUtil.getInstance().getPackageName();
  }

  public static String getsdcardpath()
  {
    return Environment.getExternalStorageDirectory().getAbsolutePath();
  }
}
