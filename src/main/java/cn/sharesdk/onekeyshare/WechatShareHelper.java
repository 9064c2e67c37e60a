package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * Builds a WeChat webpage share from a map keyed by "titleUrl", "title", "text" and an optional
 * Bitmap under "viewToShare".
 */
public class WechatShareHelper {
	// APP_ID 替换为你的应用从官方网站申请到的合法appId
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Thumbnail size limit in KB. A PNG over this size is scaled down before it is attached.
     */
    private static final double BITMAP_MAX_LENTH = 10d;

	/**
	 * isToTimeline chooses the timeline scene; otherwise the message goes to a chat session.
	 */
	public static void share(Context context, HashMap<String, Object> shareInfo,boolean isToTimeline) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
		api.registerApp(APP_ID);

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = (String) shareInfo.get("titleUrl");
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = (String) shareInfo.get("title");
        msg.description =  (String) shareInfo.get("text");
        Bitmap bmp = (Bitmap) shareInfo.get("viewToShare");
        if (bmp != null) {
            byte[] croppedImage = bmpToByteArray(bmp, 25, false);
            // The size keeps its fraction of a KB, so 10241 bytes is over the limit and scaled by
            // a ratio above 1, which always makes a new bitmap.
            double croppedImageSize = croppedImage.length/1024d;
            if (croppedImageSize <= BITMAP_MAX_LENTH) {
                msg.thumbData=croppedImage;
            } else{
                // Byte size grows roughly with pixel area, so each side is divided by the square
                // root. For example, 800x600 at 40 KB gives a ratio of 4.0 and a target of
                // 400x300.
                double bmpSizeRatio = croppedImageSize / BITMAP_MAX_LENTH;
                double newWidth = bmp.getWidth() / Math.sqrt(bmpSizeRatio);
                double newHeight = bmp.getHeight() / Math.sqrt(bmpSizeRatio);
                // Only the scaled copy is recycled; the caller's bmp is left usable.
                msg.thumbData = bmpToByteArray(zoomImage(bmp, newWidth, newHeight), 25, true);
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Produces "webpage" followed by the current millis. Two calls in the same millisecond get
		// the same transaction id.
		req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = isToTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	private static String buildTransaction(final String type) {
        if (type == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return type + System.currentTimeMillis();
	}


    /**
     * Returns null for a null bitmap. PNG is lossless, so the quality argument has no effect on
     * the output.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp,
                                           int quality,
                                           boolean needRecycle) {
        byte[] result = null;
        if (bmp == null) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, quality % 100, output);
        // Recycling happens after compress has read the pixels. After this, the caller must not
        // draw the bitmap again.
        if (needRecycle) {
            bmp.recycle();
        }
        result = output.toByteArray();
        // Closing a ByteArrayOutputStream has no effect; the bytes were already copied out above.
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * newWidth and newHeight are target pixel sizes. The result is a new filtered bitmap, and the
     * source is not modified.
     */
    public static Bitmap zoomImage(final Bitmap bgimage,
                                   final double newWidth,
                                   final double newHeight) {
        if (bgimage == null) {
            return null;
        }
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
    }
}
