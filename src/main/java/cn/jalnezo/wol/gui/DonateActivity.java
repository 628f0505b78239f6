/*
 * Donation screen with a radio group that switches the displayed QR image between two payment
 * options. A long press saves the currently selected image to the gallery through ImgUtils. The
 * floating button always tries to open the ALIPAY payment-code URL in an external app. openUri
 * sends an ACTION_VIEW intent, and the two static open…PayPage helpers catch its failure and
 * report it as false.
 */
package cn.jalnezo.wol.gui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jalnezo.wol.R;
import cn.jalnezo.wol.utils.ImgUtils;

import com.orhanobut.logger.Logger;

import java.net.URLEncoder;

public class DonateActivity extends AppCompatActivity {
    RadioButton donateRadioButton_zfb;
    RadioButton donateRadioButton_wx;
    ImageView donateImg;
    Toolbar toolbar;
    RadioGroup donateRadioGroup;
    FloatingActionButton fab;


    /**
     * Payment-code URL that the floating button passes to openAliPay2Pay.
     */
    private final static String ALIPAY="HTTPS://QR.ALIPAY.COM/PAYMENT_CODE_PLACEHOLDER";

    /**
     * 跳转到支付宝支付界面
     * @param paramsData  收款二维码地址
     */
    public static boolean openAlipayPayPage(Context context, String paramsData) {
        try {
            paramsData = URLEncoder.encode(paramsData, "utf-8");
        } catch (Exception e) {
        }
        try {
            final String alipayqr = "alipayqr://platformapi/startapp?saId=10000007" +
                    "&clientVersion=3.7.0.0718&qrcode=";
            openUri(context, alipayqr + paramsData + "%3F_s%3Dweb-other&_t=" + System.currentTimeMillis());
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Encodes the whole URL first; a failure there, or in openUri, is logged and returns false
     * instead of throwing.
     */
    public static boolean openWeChatPayPage(Context context, String url) {
        try {
            url = URLEncoder.encode(url, "utf-8");
        } catch (Exception e) {
            Logger.i("qrcode转换失败："+e.toString());
            return false;
        }

        try {
            openUri(context, url);
            return true;
        } catch (Exception e) {
            Logger.i("openUri转换失败："+e.toString());
            return false;
        }
    }
    private static void openUri(Context context, String s) {
        // startActivity throws if no activity handles the URI; callers catch that.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        donateRadioButton_zfb  = (RadioButton) findViewById(R.id.donate_rd_zfb);
        donateRadioButton_wx = (RadioButton) findViewById(R.id.donate_rd_wx);
        donateImg = (ImageView) findViewById(R.id.donate_img);
        donateRadioGroup = (RadioGroup) findViewById(R.id.donate_radioGroup);
        fab = (FloatingActionButton)findViewById(R.id.fab);
        // The button ignores the radio selection and always takes the ALIPAY path.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "正在跳转到支付界面", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                Logger.i("正在跳转到支付宝支付界面");
                openAliPay2Pay(ALIPAY);


            }
        });
        //长按保存图片
        donateImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Bitmap bitmap=null;
                // Picks the bitmap from the radio state: the alipay image if that button is
                // checked, otherwise the wechat image.
                if (donateRadioButton_zfb.isChecked()){
                    bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.ic_img_alipay);
                }else{
                    bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.ic_img_wechat);
                }
                ImgUtils.saveImageToGallery(view.getContext(),bitmap);
                Snackbar.make(view, "已经成功保存图片", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                // Returning false reports the long click as not consumed.
                return false;
            }
        });
        donateRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Only the two known button ids swap the image; any other id leaves it unchanged.
                switch (i) {
                    case R.id.donate_rd_zfb:
                        Logger.i("选择了支付宝支付");
                        donateImg.setImageResource(R.drawable.ic_img_alipay);//装入图片资源
                        break;
                    case R.id.donate_rd_wx:
                        Logger.i("选择了微信支付");
                        donateImg.setImageResource(R.drawable.ic_img_wechat);
                        break;
                    default:
                        break;
                }
            }
        });


    }

    private void openAliPay2Pay(String AliPayPath) {

        // The result of openAlipayPayPage decides which Snackbar is shown; both are anchored on
        // the fab.
        if (openAlipayPayPage(this,AliPayPath)){
            Logger.i("支付宝支付跳转成功");
            Snackbar.make(findViewById(R.id.fab), "跳转成功，感谢您的支持！", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
        else{
            Logger.i("支付宝支付跳转失败");
            Snackbar.make(findViewById(R.id.fab), "跳转失败,请确认设备上安装了支付宝，建议使用二维码！", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
    }

    /**
     * Opens nothing; only shows a Snackbar telling the user to save the image and scan it.
     */
    private void openWeChat2Pay(String WeChatPayPath) {
        Snackbar.make(findViewById(R.id.fab), "暂时不支持微信直接跳转，请保存图片用微信扫一扫", Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }

}
