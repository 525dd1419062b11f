/*
 * Static helpers that connect the app's T-prefixed controls and project folders to Android APIs.
 * One group converts layout sizes, orientation, typeface, input type, link modes and gravity
 * between framework constants and the Chinese labels the UI shows. A second group wires controls
 * at runtime. Each such method reads handler names and image paths stored on the control and
 * installs an Android listener. On events the listener passes the stored name to tlib.dofun or
 * swaps drawables loaded through getImagepath. Radio exclusivity depends on the buttons of a group
 * sharing one list and one getIsInclex value, and project creation uses the shared
 * g_AppProjlistPath root and writeSDFile.
 */
package app.ais.dev;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import api.ContextUtil;
import api.tcapi;

import com.ais.jg.clx.R;
import com.zenrorel.tc.Activity.T_RuntimeManager;
import com.zenrorel.tc.Activity.tlib;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

// 控件和工程的常用工具方法
@SuppressWarnings("deprecation")
public class Utils {
	/**
	 * Root folder for newProj. It starts empty, so unless it is set first, "" + "/" + name places
	 * a project at "/name" in the filesystem root.
	 */
	public static String g_AppProjlistPath="";
	//copy流
	public static void CopyStream(InputStream is, OutputStream os)
	{
	    try
	    {
	    	// Null streams return at once and neither one is closed.
	    	if (is==null || os==null)
	    		return;
	        final int buffer_size=1024;
	        byte[] bytes=new byte[buffer_size];
	        for(;;)
	        {
	          // read returns -1 only at end of stream; any other count, even 0, is written as
	          // read.
	          int count=is.read(bytes, 0, buffer_size);
	          if(count==-1)
	              break;
	          os.write(bytes, 0, count);
	        }
	        // Both streams are closed on success, so the caller gives up both. An exception during
	        // the copy skips these closes and is only printed, never rethrown.
	        is.close();
	        os.close();
	    }
	    catch(Exception ex){ex.printStackTrace();}
	}
    //将获取到的按钮布局值转成字符串
    public static String getWidthHeightValueString(int value){
    	// Inverse of getWidthHeightValueByString: MATCH_PARENT (-1) and WRAP_CONTENT (-2) become
    	// their labels, and anything else becomes its decimal text, e.g. 120 gives "120".
    	String ret = "";
    	if(value==LinearLayout.LayoutParams.MATCH_PARENT){
    		ret = "填充";
    	}else if(value==LinearLayout.LayoutParams.WRAP_CONTENT){
    		ret = "匹配内容";
    	}else{
    		ret = String.valueOf(value);
    	}
		return ret;
    }
    //将字符串转换为按钮布局的值
    public static int getWidthHeightValueByString(String value){
    	// Unknown text falls back to MATCH_PARENT, including "-5" or "12dp", which fail the
    	// digits-only "\\d+" test. Digit strings beyond int range, such as "9999999999", make
    	// Integer.valueOf throw, and null throws at equals.
    	int ret = LinearLayout.LayoutParams.MATCH_PARENT;
    	if(value.equals("填充")){
    		ret= LinearLayout.LayoutParams.MATCH_PARENT;
    	}else if(value.equals("匹配内容")){
    		ret= LinearLayout.LayoutParams.WRAP_CONTENT;
    	}else if(value.matches("\\d+")){
    		ret = Integer.valueOf(value);
    	}
    	return ret;
    }
    //将获得线性布局的方向值转换成字符串
	public static String getGetOrientationString(int value){
		String ret = "";
		// Any value other than the two orientation constants gets the default label.
		if(value==LinearLayout.VERTICAL){
			ret="纵向排列";
		}else if(value==LinearLayout.HORIZONTAL){
			ret="横向排列";
		}else{
			ret="默认值";
		}
		return ret;
	 }
	//获取字体样式下拉框的值,将Typeface转换成字符串
	public static String getTextStyleString(Typeface typeface){
		String ret = "";
		if(typeface==null){
			ret="正常";
		}else{		
			ret="";
			// Only a style of exactly BOLD (1) gives the bold label; ITALIC, BOLD_ITALIC and a
			// null typeface all give the normal label.
			int style = typeface.getStyle();
			Log.d("文字样式", "值"+style);
			if(style==Typeface.BOLD){
				ret="粗体";
			}
			if(ret.isEmpty()){
				ret="正常";
			}
		}
		return ret;
	}
	//设置Textview支持的文字连接	http://   sms: mailto: tel:
	public static void setTextLink(TTextView tv,int type){
		// Nothing is linked unless three things hold: a mode other than 默认 is set, the address is
		// non-empty, and the mode maps to a scheme in getTextLinkByString. A null mode takes the
		// final else branch, and type values other than 0 and 1 leave the view unchanged.
		if(tv.getTextLinKmode()!=null&&!tv.getTextLinKmode().equals("默认")){//设置了支持什么连接
			if(tv.getTextLinaddress()!=null&&!tv.getTextLinaddress().equals("")&&getTextLinkByString(tv.getTextLinKmode())!=null){//设置了连接地址
				if(type==1){//使用者手动设置分类样式
					
					SpannableString ss = new SpannableString(tv.getText());//拿textview的内容来设置样式 
					// The whole text becomes one clickable span whose URL is the scheme plus the
					// address, e.g. mode 电话 with address 12345 gives "tel:12345".
					// LinkMovementMethod is what lets a tap on the span open it.
					URLSpan span = new URLSpan(getTextLinkByString(tv.getTextLinKmode())+tv.getTextLinaddress()); 
					ss.setSpan(span, 0, tv.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
					tv.setText(ss); 
					tv.setMovementMethod(LinkMovementMethod.getInstance()); 	
					
				}else if(type==0){//简单设置文字链接模式
					
					SpannableString ss = new SpannableString(tv.getText());//拿textview的内容来设置样式 
					ForegroundColorSpan fc = new ForegroundColorSpan(Color.BLUE);//设置颜色为蓝色 
					// Type 0 only styles the text. Blue covers as many leading characters as the
					// mode label has, e.g. 2 for 电话, so the text must be at least that long or
					// setSpan throws; the underline covers everything.
					ss.setSpan(fc, 0, tv.getTextLinKmode().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//将颜色样式设给开头的字符 
					UnderlineSpan span = new UnderlineSpan();//设置下划线样式 
					ss.setSpan(span, 0, tv.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//为全部文字设置下划线 
					tv.setText(ss);//将文字连接设进来 
					tv.setMovementMethod(LinkMovementMethod.getInstance()); 
					
				}			 
			}
		}else{//默认不准设置文字链接的地址
			// Reached with a null mode or 默认; the view's current text is set again as it is.
			tv.setText(tv.getText());//设置文字
		}
	}
	//转换成文字链接地址
	public static String getTextLinkByString(String link){
		// Maps the four mode labels to URI scheme prefixes. Any other label gives null, which
		// setTextLink treats as no link, and a null label throws at equals.
		if(link.equals("电话")){
			return "tel:";
		}else if(link.equals("邮件")){
			return "mailto:";
		}else if(link.equals("网络")){
			return "http://";
		}else if(link.equals("短信")){
			return "sms:";
		}
		return null;
	}
	//选择图片或图标的时候处理图片路径，把RC变换成正常的路径
	public static String getImagepath(String path){
		String realpath;
		// Null or empty input gives null rather than a path.
		if(path==null || path.equals("")){
			return null;
		}
		realpath=path;
		// An "rc:" path is resolved against the current resource folder: "rc:a.png" becomes
		// UserActivity.g_CurrentRcPath + "a.png". Only the text between the first and second colon
		// is kept, so "rc:a:b" yields the folder plus "a". A bare "rc:" has no second piece and
		// throws.
		if(realpath.startsWith("rc:")){
			String[] splitColon = realpath.split(":");
			realpath=UserActivity.g_CurrentRcPath+splitColon[1];
		}
		return realpath;
	}
	
	//改变checkbox的状态按钮
	public static void ChangeCheckBox(final TCheckBox cb,final Context mContext){
		// Shows the image for the current state once, then installs a listener that reacts to
		// every change. The listener runs the stored handler if one is named and swaps the image
		// through ChangeCheckBoxImage. Image swaps need both paths non-empty, and a null path
		// throws at equals here and in ChangeCheckBoxImage.
		if(!cb.getCheckedImagepath().equals("") && !cb.getUncheckedImagepath().equals("")){
			if(cb.isChecked()){
				Drawable drawableDown = Drawable.createFromPath(getImagepath(cb.getCheckedImagepath()));
				cb.setButtonDrawable(drawableDown);
			}else{
				Drawable drawablenormal = Drawable.createFromPath(getImagepath(cb.getUncheckedImagepath()));
				cb.setButtonDrawable(drawablenormal);
			}	
		}		
		//监听CheckBox选中和取消选中事件
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				//当CheckBox选中和取消选中的时候，调用方法
				if(cb.getOnCheckedChangeName()!=null && !cb.getOnCheckedChangeName().equals("")){//设置了复选框被点击的方式
					// Runs for checking and unchecking alike, before ChangeCheckBoxImage swaps the
					// drawable.
					tlib.dofun(cb.getOnCheckedChangeName());	
				}
				ChangeCheckBoxImage(cb,isChecked);
			}
		});
	}
	//改变checkbox的图片
	public static void ChangeCheckBoxImage(TCheckBox cb,boolean isChecked){
		// Chooses the image from the isChecked argument rather than re-reading the box, so the
		// listener's value decides. With either path empty the drawable is left as it is and only
		// the paths are logged.
		if(!cb.getCheckedImagepath().equals("")&&!cb.getUncheckedImagepath().equals("")){//当选中所代表的图片和未选中所代表的图片都不为空时
			Log.i("Ly_ChangeheckBoxImage",cb.getCheckedImagepath()+"="+cb.getUncheckedImagepath());
			Log.i("Ly_isChecked",isChecked+"");
			if(isChecked){//当前是处于选中状态
				Drawable drawableDown = Drawable.createFromPath(getImagepath(cb.getCheckedImagepath()));
				cb.setButtonDrawable(drawableDown);
			}else{//当前是处于非选中状态
				Drawable drawablenormal = Drawable.createFromPath(getImagepath(cb.getUncheckedImagepath()));
				cb.setButtonDrawable(drawablenormal);
			}
		}else{//默认 当选中所代表的图片和未选中所代表的图片至少有一个为空的时候
			Log.i("Ly_ChangeheckBoxImage",cb.getCheckedImagepath()+"="+cb.getUncheckedImagepath());
		}	
	}
		
	//将RadioButton同组的断开，使其不会一次选中很多
	public static void SetRadioButtonListener(final TRadioButton rb,final List<TRadioButton> mRadioButtonlist){
		
		// Same initial image step as ChangeCheckBox, but the listener installed here runs no
		// handler; it only keeps the group exclusive and swaps images.
		if(!rb.getCheckedImagepath().equals("") && !rb.getUncheckedImagepath().equals("")){
			if(rb.isChecked()){
				Drawable drawableDown = Drawable.createFromPath(getImagepath(rb.getCheckedImagepath()));
				rb.setButtonDrawable(drawableDown);
			}else{
				Drawable drawablenormal = Drawable.createFromPath(getImagepath(rb.getUncheckedImagepath()));
				rb.setButtonDrawable(drawablenormal);
			}	
		}
		
		
		//监听RadioButton选中和取消选中事件
		rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				//当RadioButton选中和取消选中的时候，调用方法
				
				TRadioButton rb = (TRadioButton) buttonView ;
				// Checking a button unchecks every other list member with the same getIsInclex
				// value, so buttons in groups 1 and 2 can each keep one checked. Each
				// setChecked(false) fires that button's own listener with isChecked false, which
				// skips this loop, so there is no chain of unchecks. Buttons already unchecked
				// fire nothing.
				if (isChecked) {//如果是选中状态则取消同组的其他RadioButton
					for (TRadioButton view : mRadioButtonlist) {
						if (view != rb) {
							//如果是同组的RadioButton则取消勾选
							if(rb.getIsInclex()==view.getIsInclex()){
							Log.i("Ly_SetRadioButtonListener_IsInclex","把radiobutton换空");
							view.setChecked(false);
							}
							
						}
					}
				} 
				 Log.i("Ly_SetRadioButtonListener_ChangeRadioButtonImage1","是否开始换图片");
				ChangeRadioButtonImage(rb,isChecked);
			}
		});
	}
	
	
	//改变RadioButton图片
	public static void ChangeRadioButtonImage(TRadioButton rb,boolean isChecked){
		// Same rule as ChangeCheckBoxImage: the argument picks the image, and an empty path on
		// either side leaves the current drawable in place.
		if(!rb.getCheckedImagepath().equals("")&&!rb.getUncheckedImagepath().equals("")){//当选中所代表的图片和未选中所代表的图片都不为空时
			Log.i("Ly_ChangeRadioButtonImage1",rb.getCheckedImagepath()+"="+rb.getUncheckedImagepath());
			Log.i("Ly_isChecked",isChecked+"");
			if(isChecked){//当前是处于选中状态
				Drawable drawableDown = Drawable.createFromPath(getImagepath(rb.getCheckedImagepath()));
				rb.setButtonDrawable(drawableDown);
			}else{//当前是处于非选中状态
				Drawable drawablenormal = Drawable.createFromPath(getImagepath(rb.getUncheckedImagepath()));
				rb.setButtonDrawable(drawablenormal);
			}
		}else{//默认 当选中所代表的图片和未选中所代表的图片至少有一个为空的时候
			Log.i("Ly_ChangeRadioButtonImage1",rb.getCheckedImagepath()+"="+rb.getUncheckedImagepath());
		}
		
	}
	
	//将RadioButton同组的断开，使其不会一次选中很多
		public static void ChangeRadioButton(Context context,final List<TRadioButton> mRadioButtonlist){
			// Only buttons with a non-empty handler name get an initial image and a listener. The
			// others are skipped, though the listeners of their group still uncheck them. Because
			// each listener runs its handler on every change, one click can run the handler of the
			// newly checked button and of each same-group button it unchecks.
			for (final TRadioButton rb : mRadioButtonlist) {
				if(rb.getOnCheckedChangeName()!=null && !rb.getOnCheckedChangeName().equals("")){//设置了单选框被点击的方式
				
					if(!rb.getCheckedImagepath().equals("") && !rb.getUncheckedImagepath().equals("")){
						if(rb.isChecked()){
							Drawable drawableDown = Drawable.createFromPath(getImagepath(rb.getCheckedImagepath()));
							rb.setButtonDrawable(drawableDown);
						}else{
							Drawable drawablenormal = Drawable.createFromPath(getImagepath(rb.getUncheckedImagepath()));
							rb.setButtonDrawable(drawablenormal);
						}	
					}
					
					//监听RadioButton选中和取消选中事件
					rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// Called before the exclusivity loop, with isChecked true or false.
							tlib.dofun(rb.getOnCheckedChangeName()); //设置了回调函数，每次状态改变都执行
							//当RadioButton选中和取消选中的时候，调用方法
							
							TRadioButton rb = (TRadioButton) buttonView ;
							if (isChecked) {//如果是选中状态则取消同组的其他RadioButton
								for (TRadioButton view : mRadioButtonlist) {
									if (view != rb) {
										//如果是同组的RadioButton则取消勾选
										if(rb.getIsInclex()==view.getIsInclex()){
										Log.i("Ly_ChangeRadioButton_IsInclex","把radiobutton换空");
										view.setChecked(false);
										}
										
									}
								}
							} 
							 Log.i("Ly_ChangeRadioButton_ChangeRadioButtonImage1","是否开始换图片");
							ChangeRadioButtonImage(rb,isChecked);
								
						}
					});
				
				}
				
			}
		}

		// 设置WebView的网页跳转和加载回调
		public static void WebViewClient(final TWebView webView,final Context context) {
			// With jump mode 外部, every navigated URL goes to an ACTION_VIEW intent started from
			// context; any other mode loads it in this view. Returning true in both branches means
			// the WebView never loads the URL on its own. getJumpWay must not be null.
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if (webView.getJumpWay().equals("外部") ) {
						Uri uri = Uri.parse(url);
						// 用意图交给外部浏览器打开
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						context.startActivity(intent);
					} else {
						view.loadUrl(url);
					}
					return true;
				}
				// 开始加载网页时回调
				@Override
				public void onPageStarted(WebView view, String url,Bitmap favicon) {
					// Each page event runs its stored handler only when the name is non-empty,
					// before the default behaviour. The URL, favicon and error details are not
					// passed to the handler.
					if(webView.getPageStarted()!=null && !webView.getPageStarted().equals("")){//判断是否设置了开始加载网页执行事件
						tlib.dofun(webView.getPageStarted()); 
					}
					super.onPageStarted(view, url, favicon);
				}
				// 网页加载完成时回调
				@Override
				public void onPageFinished(WebView view, String url) {
					if(webView.getPageFinished()!=null && !webView.getPageFinished().equals("")){//判断是否设置了完成加载网页执行事件
						tlib.dofun(webView.getPageFinished()); 
					}
					super.onPageFinished(view, url);
				}
				//加载失败
				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					if(webView.getReceivedError()!=null && !webView.getReceivedError().equals("")){//判断是否设置了加载失败会执行事件
						tlib.dofun(webView.getReceivedError()); 
					}
					super.onReceivedError(view, errorCode, description, failingUrl);
				}
				
			});
		}
		
		//滚动控件包含滚动控件 滚动问题的解决
		public static void WebViewFocue(final WebView webview,final ScrollView scrollview,LinearLayout.LayoutParams pa){
			// The listener is installed only when the height is not WRAP_CONTENT. Every touch
			// event except ACTION_UP asks the enclosing ScrollView not to intercept, so drags
			// scroll the web page, and ACTION_UP hands scrolling back. Returning false lets the
			// WebView still handle each event.
			if(LinearLayout.LayoutParams.WRAP_CONTENT != pa.height && LinearLayout.LayoutParams.WRAP_CONTENT != pa.height){
				webview.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event){
						if(event.getAction() == MotionEvent.ACTION_UP) {
							scrollview.requestDisallowInterceptTouchEvent(false);
						} else {
					        scrollview.requestDisallowInterceptTouchEvent(true);
					    }
						return false; 
					} 
				});	
			}
		}
		
	    /**
	     * The listener is installed when either focus name is non-null. Gaining focus runs the
	     * get-focus name and losing it runs the lose-focus name, each only if non-null, so an
	     * empty name is still passed to tlib.dofun.
	     */
	    public static void EditTextFocusChange(final TEditText et,final Context context){
	    			// 设置获得焦点和失去焦点时候的回调函数
					if (et.getOnGetFocusName() != null || et.getOnLoseFocusName() != null) {
						et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								if(hasFocus){
									if(et.getOnGetFocusName()!=null){
										tlib.dofun(et.getOnGetFocusName());//获得焦点和失去焦点分别对应不同的回调
									}
								}else{
									if(et.getOnLoseFocusName()!=null){
										tlib.dofun(et.getOnLoseFocusName());
									}
								}
							}
						});
					}
	    }
	    //解析文字中用 /#'图片路径' 标记的图片，把标记替换成图片显示
		public static SpannableString parsetextwarp(String text){
			// Splits on "/#", records text and image segments, then walks the original string with
			// indexOf to place an ImageSpan over each marker. Example: "a/#'x.png'b" splits into
			// "a" and "'x.png'b", giving text "a", image "x.png" and text "b". The span covers
			// indexes 1 to 10, the whole /#'x.png' marker, so the image draws in its place.
			List<Segment> segments = new ArrayList<Segment>();
			String[] split = text.split("/#");
			// Text before the first marker becomes 文字0; text that starts with "/#" has an empty
			// first piece and adds nothing.
			if(!split[0].equals("")){
				segments.add(new Segment("文字0",split[0]));
			}
			for(int i=1 ; i < split.length;i++){
				// A piece wrapped in quotes is an image alone; otherwise the path runs to the last
				// quote and the rest is text. A non-empty piece with no quote makes lastIndexOf
				// return -1 and substring throw.
				if(split[i].startsWith("'")&&split[i].endsWith("'")){
					//为图片
					segments.add(new Segment("图片"+i,split[i].substring(1, split[i].length()-1)));
				}else{
					if(!split[i].equals("")){
						//为图片+文字
						segments.add(new Segment("图片"+i,split[i].substring(1, split[i].lastIndexOf("'"))));
						segments.add(new Segment("文字"+i,split[i].substring(split[i].lastIndexOf("'")+1, split[i].length())));
					}
				}
			}
			//更改为某图片的时候
			SpannableString spanString = new SpannableString(text);  
			// index resumes after the previous marker, so each image segment finds its own pair of
			// quotes in order. Text segments need no work, since the span string already holds all
			// the text. This relies on plain text holding no ' characters.
			int index = 0;  
			for(Segment segment:segments){
				if(segment.getName().startsWith("图片")){
					int i = text.indexOf("'", index);//起始点
					int start = i-2;//减2 是为了包含前面的 /# 标记
					i = text.indexOf("'", i+1);//结束点
					index = i+1;//加1 是为了包含 '图片路径' 结尾的 ' 符号
					Drawable drawable = Drawable.createFromPath(Utils.getImagepath(segment.getValue()));
					// A path that fails to load leaves its marker showing as plain text.
					if(drawable != null){
						// Bounds use the image's intrinsic size, so the image is not scaled to the
						// text height.
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
						//与文字基线对齐
						ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
						spanString.setSpan(span, start, index,  
				                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
			return spanString;
		}
		
		//文字分割类
		public static class Segment{
			/**
			 * getName returns the entry name ("文字i" or "图片i") and getValue the text or path. Only the
			 * "图片" prefix is checked by callers here.
			 */
			private String name;
			private String value;
			public Segment(String name,String value){
				this.name = name;
				this.value = value;
			}
			public String getName() {
				return name;
			}
			public String getValue() {
				return value;
			}
		}
		
    	//转换输入模式
		public static int getTextTypeByString(String value){
			// Labels other than 密码框 and 数字框, including 默认, give plain TYPE_CLASS_TEXT.
			int ret = InputType.TYPE_CLASS_TEXT;
			if(value.equals("密码框")){
				ret=InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
			}else if(value.equals("数字框")){
				ret=InputType.TYPE_CLASS_NUMBER;
			}else if(value.equals("默认")){
				
			}
			return ret;
		}
		 
		public static String getGravityValueString(int gravitySelect){
			// Builds a space-separated label list from the vertical and horizontal masks. Only the
			// top label has no leading space, so BOTTOM|RIGHT gives " 底部 右对齐" while TOP|LEFT gives
			// "顶部 左对齐". Exact CENTER adds only " 居中" and exact FILL only " 填充"; other values get
			// the per-axis centre and fill labels.
			String ret = "";
			if ((gravitySelect & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
				ret = "顶部";
			}
			else if ((gravitySelect & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
				ret += " 底部";
			}
			if ((gravitySelect & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
				ret += " 左对齐";
			}
			else if ((gravitySelect & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
				ret += " 右对齐";
			}
			if (gravitySelect == Gravity.CENTER) {//居中
				ret += " 居中";
			}
			else {
				if ((gravitySelect & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL ) {
					ret += " 纵向居中";
				}
				if ((gravitySelect & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL ) {
					ret += " 横向居中";
				}
			}
			if(gravitySelect == Gravity.FILL){//填充 -全部填满
				ret += " 填充";
			}
			else{
				if((gravitySelect & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL ){
					ret += " 纵向填充";
				}
				if ((gravitySelect & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
					ret += " 横向填充";
				}
			}
			return ret;
		}
	//将对齐方式字符串转换成对齐方式的值
	public static int getGravityValueByString(String gravityString){
		// Position words are matched with contains, so several can combine. Fill words are matched
		// with equals and count only when they are the whole string. A string with no known word
		// gives NO_GRAVITY. "纵向居中" or "横向居中" alone centres on that axis only.
		int ret = Gravity.NO_GRAVITY;
		// Example: "顶部 左对齐" gives TOP|LEFT (0x30|0x03 = 0x33), and " 底部 横向居中" gives
		// BOTTOM|CENTER_HORIZONTAL (0x50|0x01 = 0x51).
		if (gravityString.contains("顶部")) {//居上
			ret = Gravity.TOP;
		}
		else if (gravityString.contains("底部")) {//居下
			ret = Gravity.BOTTOM;
		}
		if (gravityString.contains("左对齐")) {//居左
			ret |= Gravity.LEFT;
		}
		else if (gravityString.contains("右对齐")) {//居右
			ret |= Gravity.RIGHT;
		}
		if (gravityString.contains("居中") && gravityString.contains("纵向居中") == gravityString.contains("横向居中")) {//居中
			ret |= Gravity.CENTER;
		}
		else if (gravityString.contains("纵向居中")) {//垂直居中
			ret |= Gravity.CENTER_VERTICAL;
		}
		else if (gravityString.contains("横向居中")) {//水平居中
			ret |= Gravity.CENTER_HORIZONTAL;
		}
		if(gravityString.equals("填充")){
			ret |= Gravity.FILL;
		}else if(gravityString.equals("纵向填充")){
			ret |= Gravity.FILL_VERTICAL;
		}else if(gravityString.equals("横向填充")){
			ret |= Gravity.FILL_HORIZONTAL;
		}
		return ret;
	}
		
	//根据控件类名获取控件类型
	public static int getGetControlType(String name){
		// Maps a widget's class name to a numeric type code. The T-prefixed controls must be named
		// under tcapi.getMyPackName(), while LinearLayout uses its framework name. Codes don't
		// follow test order: TCheckBox is 6, TRadioButton 7 and TWebView 8. Any other name,
		// including a LinearLayout subclass, gives 0.
		Log.d("线程布局名称:", name);
		String PackName=tcapi.getMyPackName();
		if(name.equals(PackName+".TButton")){
			return 1;
		}
		else if(name.equals(PackName+".TTextView")){
			return 2;
		}
		else if(name.equals(PackName+".TEditText")){
			return 3;
		}
		else if(name.equals(PackName+".TImageView")){
			return 4;
		}
		else if(name.equals("android.widget.LinearLayout")){
			return 5;
		}
		else if(name.equals(PackName+".TRadioButton")){
			return 7;
		}
		else if(name.equals(PackName+".TWebView")){
			return 8;
		}
		else if(name.equals(PackName+".TCheckBox")){
			return 6;
		}
		else{
			return 0;
		}
	}
		
	//写入文件到SD卡里面去
	public static void writeSDFile(String fileName, String content) throws IOException
	{
		// Replaces any existing file (no append) with the content encoded in the platform default
		// charset, which is UTF-8 on Android; failures are thrown to the caller.
		File file = new File(fileName);
		FileOutputStream fos = new FileOutputStream(file);
		
		byte[] bytes = content.getBytes();
		fos.write(bytes);
		fos.close();
	}

	
	//读取SD卡里面的文件
	public static String readSDFile(String fileName)throws IOException{
		
		// Reads line by line and appends "\n" after every line, so a file without a final newline
		// gains one and "\r\n" endings become "\n". A missing file or read error is only logged,
		// and the text read so far is returned. A missing file and an empty one therefore both
		// give "", and no IOException reaches the caller.
		File file = new File(fileName);
		String content = "";
		try {
			
			InputStream instream = new FileInputStream(file);
			if (instream != null){
				
				InputStreamReader inputreader = new InputStreamReader(instream);
				BufferedReader buffreader = new BufferedReader(inputreader);
				String line = "";
				
				while (( line = buffreader.readLine()) != null) {
					content += line + "\n";
				}
				instream.close();
			}
		}
		catch (FileNotFoundException e) {
			Log.d("TestFile", "The File doesn't not exist.");
		}
		catch (IOException e) {
			Log.d("TestFile", e.getMessage());
		}
		Log.e("T_Lib_JNI", content);
		return content;
	}

	
	//新建一个工程
	public static Boolean newProj(String projName) throws Exception{
		// Builds the folder g_AppProjlistPath/name with four files: rc/main.png copied from the
		// launcher icon, and proj.xml holding the name and a yyyy-MM-dd HH:mm:ss lastmodify time
		// via ParseXmlService.saveProjXml. It also writes name.xml holding only the XML
		// declaration and name.t defining floatwinrun. The name is trimmed first, so " demo "
		// clashes with "demo". An I/O failure throws out and leaves the partly built folder, which
		// a later call with that name reports as existing.
		projName = projName.trim();
		Context context = ContextUtil.getInstance();
		// make a new project 
		File projFolder = new File(Utils.g_AppProjlistPath+"/"+projName);
		Log.e("appprojlistpath",Utils.g_AppProjlistPath+"/"+projName);
		if(projFolder.exists() == false) {
			File tempFile;
			projFolder.mkdir();
			tempFile = new File(projFolder.getPath()+"/rc");
			if(tempFile.exists() == false)
				tempFile.mkdir();
			// default icon main.png
			InputStream rawStream = context.getResources().openRawResource(R.drawable.ic_launcher);
			FileOutputStream fos = new FileOutputStream(tempFile.getPath()+"/main.png");
			byte[] buffer = new byte[8192];  
			int count = 0;  
			// read returns -1 at end of stream, ending the copy; each pass writes only the count
			// of bytes actually read.
			while ((count = rawStream.read(buffer)) > 0) {
			    fos.write(buffer, 0, count);  
			}  
			fos.close();
			rawStream.close();

			// proj.xml
			tempFile = new File(projFolder.getPath()+"/proj.xml");
			tempFile.createNewFile();
			FileOutputStream out = new FileOutputStream(tempFile.getPath());
			HashMap<String, String> dates =  new HashMap<String, String>();
			dates.put("name", projName);    //工程名
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date = sDateFormat.format(new Date());
			dates.put("lastmodify", date);    //最后修改时间
			ParseXmlService.saveProjXml(dates, out);

			// tproj file
			Utils.writeSDFile(projFolder.getPath()+ "/"+projName +".xml", "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>");		
			//默认跑的地方  
			Utils.writeSDFile(projFolder.getPath()+ "/"+projName+".t", "function floatwinrun() \n messagebox(\"你好世界\")\nend");
		} else {      // 有同名工程，弹出对话框提示一下
			Toast.makeText(context,projName + " 项目名称已经存在,创建项目失败", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}
	
	/**
	 * Accepts only ASCII digits 48 to 57, so "-5" and "1.0" are false. An empty string is true,
	 * and there is no range check, so "99999999999" is also true.
	 */
	public static boolean isInteger(String str){
		boolean isInteger = true;
		for(int i=0;i<str.length();i++){
			if(str.charAt(i)>=48 && str.charAt(i)<=57){
				isInteger = true;
			}else{
				return false;
			}
		}
		return isInteger;
	}

	//判断字符串是否只含十六进制数字和小数点(首字符不能是小数点)
	public static boolean isNumber(String str){
		// Trims first, so empty or all-space input is true. Any number of dots pass after the
		// first character: "1.2.3" and "ff.0" are true, while ".5" is false.
		boolean isNum = true;
		str = str.trim();
		for(int i=0;i<str.length();i++){
			if(i==0){
				if((str.charAt(i)>=48 && str.charAt(i)<=57)||(str.charAt(i)>=97 && str.charAt(i)<=102)||(str.charAt(i)>=65 && str.charAt(i)<=70)){
					isNum = true;
				}else{
					return false;
				}
			}else{
				if((str.charAt(i)>=48 && str.charAt(i)<=57)||(str.charAt(i)>=97 && str.charAt(i)<=102)||(str.charAt(i)>=65 && str.charAt(i)<=70)||str.charAt(i)==46){//46是小数点
					isNum = true;
				}else{
					return false;
				}
			}
			
		}
		return isNum;
	}
	//判断是否是颜色值
	public static boolean iscolor(String str){
		// After trimming, only '#' (35) followed by six hex digits passes, e.g. "#1A2b3C"; "#FFF"
		// and "#FF000000" fail on length alone.
		boolean isNum = false;
		
		str = str.trim();
		if(str.length()==7){
			for(int i=0;i<str.length();i++){
				if(i==0){
					if(str.charAt(i)==35){
						isNum = true;
					}else{
						return false;
					}
				}else{
					if((str.charAt(i)>=48 && str.charAt(i)<=57)||(str.charAt(i)>=97 && str.charAt(i)<=102)||(str.charAt(i)>=65 && str.charAt(i)<=70)){
						isNum = true;
					}else{
						return false;
					}
				}
			}
			return true;
		}else{
			return isNum;
		}
		
	}
	/**
	 * 判断服务是否开启   
	* @param mContext 上下文
	* @param className 判断的服务名字
	* @return true 在运行 false 不在运行 
	*/
	public static boolean isServiceRunning(Context mContext,String className) {
		// Compares trimmed class names against at most 255 running services, so className must be
		// the full class name; an empty list returns false.
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(255);
		if (!(serviceList.size()>0)) return false;
		for (int i = 0; i < serviceList.size(); i++) {
			Log.e("T_Lib_JNI",serviceList.get(i).service.getClassName());
			if (serviceList.get(i).service.getClassName().trim().equals(className.trim()) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
	//关闭Useractivity 
	public static void finishUserActivity(){
		//如果界面已经显示了，要发消息
		if(UserActivity.wInstance != null && UserActivity.msgHandler != null && T_RuntimeManager.isUserActivityLoad){
			// Sent only when the activity instance, its handler and the load flag are all set;
			// otherwise the call does nothing. sendEmptyMessage carries only this what code.
			UserActivity.msgHandler.sendEmptyMessage(196614);
		}
	}
	
	public static void ChangeButtonImage(final TButton tb ){
		// Press images apply only when both paths load; then the text is cleared and the up image
		// shown. The down image shows on ACTION_DOWN and while a move stays inside 0..width and
		// 0..height, so x=210 on a 200-wide button shows the up image. ACTION_UP and ACTION_CANCEL
		// restore the up image. Returning false leaves the touch to the button's own handling, so
		// clicks still work.
		final Drawable img_Dom = Drawable.createFromPath(getImagepath(tb.getDomimage()));
		final Drawable img_Up = Drawable.createFromPath(getImagepath(tb.getUPimage()));
		
		if(img_Dom!=null && img_Up!=null){
			tb.setText("");
			tb.setBackgroundDrawable(img_Up);
			tb.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int eventaction = event.getAction();//获取事件动作类型
					if(v == tb){
						if(eventaction == MotionEvent.ACTION_DOWN){//初次按下
							tb.setBackgroundDrawable(img_Dom);
						}else if(eventaction == MotionEvent.ACTION_UP){//抬起
							tb.setBackgroundDrawable(img_Up);
						}else if(eventaction == MotionEvent.ACTION_MOVE){
							int x = (int) event.getX();
							int y = (int) event.getY();
							LinearLayout parentLayout = (LinearLayout)tb.getParent();
							if(!(x >= 0 && y >= 0 && x <= tb.getWidth() && y <= tb.getHeight())){//如果越界则显示松开的图片
								tb.setBackgroundDrawable(img_Up);
							}else{//如果没有越界则按下
								tb.setBackgroundDrawable(img_Dom);
							}
						}else if(eventaction == MotionEvent.ACTION_CANCEL){//取消
							tb.setBackgroundDrawable(img_Up);
						}
					}
					return false;
				}
			});
		}
	}
	
	public static void ChangeImageViewImage(final TImageView iv ){
		// Same press logic as ChangeButtonImage, but applied through setImageDrawable, so the
		// view's background is untouched.
		final Drawable img_Dom = Drawable.createFromPath(getImagepath(iv.getDomimage()));
		final Drawable img_Up = Drawable.createFromPath(getImagepath(iv.getUPimage()));
		
		if(img_Dom!=null && img_Up!=null){
			iv.setImageDrawable(img_Up);
			iv.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int eventaction = event.getAction();//获取事件动作类型
					if(v == iv){
						if(eventaction == MotionEvent.ACTION_DOWN){//初次按下
							iv.setImageDrawable(img_Dom);
						}else if(eventaction == MotionEvent.ACTION_UP){//抬起
							iv.setImageDrawable(img_Up);
						}else if(eventaction == MotionEvent.ACTION_MOVE){
							int x = (int) event.getX();
							int y = (int) event.getY();
							LinearLayout parentLayout = (LinearLayout)iv.getParent();
							if(!(x >= 0 && y >= 0 && x <= iv.getWidth() && y <= iv.getHeight())){//如果越界则显示松开的图片
								iv.setImageDrawable(img_Up);
							}else{//如果没有越界则按下
								iv.setImageDrawable(img_Dom);
							}
						}else if(eventaction == MotionEvent.ACTION_CANCEL){//取消
							iv.setImageDrawable(img_Up);
						}
					}
					return false;
				}
			});
		}
	}
	//TEditText设置图片
	public static void ChangeEdittextVentImage(TEditText et){
			// Each side gets its minimum size as bounds, which setCompoundDrawables needs in order
			// to draw. A path that fails to load leaves that side empty, and top and bottom are
			// cleared.
			Drawable dra1 = Drawable.createFromPath(Utils.getImagepath(et.getImageVentLeft()));
           if(dra1!=null){
        	   dra1.setBounds(0, 0, dra1.getMinimumWidth(), dra1.getMinimumHeight());
           }
            Drawable dra2 = Drawable.createFromPath(Utils.getImagepath(et.getImageVentRight()));
            if(dra2!=null){
            	dra2.setBounds(0, 0, dra2.getMinimumWidth(), dra2.getMinimumHeight());
            }
             //设置左右两边的图片
            et.setCompoundDrawables(dra1, null, dra2, null);
	}
	//文字内容发生改变时触发的事件
	public static void EdittextTextChanged(final TEditText et) {
		// Only afterTextChanged acts, running the stored handler after every edit, including
		// setText calls from code. Calling this twice on one field adds a second watcher, and the
		// handler then runs twice per change.
		if (et.getAddTextChangedName() != null && !et.getAddTextChangedName().equals("")) {// 有为内容改变的事件要执行
			et.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					tlib.dofun(et.getAddTextChangedName());
				}
			});
		}
	}
}
