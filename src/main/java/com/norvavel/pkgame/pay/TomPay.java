package com.norvavel.pkgame.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.cmgame.billing.net.MainThread;

import com.norvavel.pkgame.pay.activity.PayLoginActivity;
import com.norvavel.pkgame.pay.activity.PayMainActivity;
import com.norvavel.pkgame.pay.activity.PayMobileMentActivity;
import com.norvavel.pkgame.pay.activity.PayPropActivity;
import com.norvavel.pkgame.pay.activity.SmsPayActivity;
import com.norvavel.pkgame.pay.alipay.AlipayPayer;
import com.norvavel.pkgame.pay.dialog.CenteredDialog;
import com.norvavel.pkgame.pay.dialog.LoadingDialog;
import com.norvavel.pkgame.pay.net.entity.ConsoleProductInfoEntity;
import com.norvavel.pkgame.pay.net.entity.NewLogEntity;
import com.norvavel.pkgame.pay.net.entity.PaymentOpEntity;
import com.norvavel.pkgame.pay.net.entity.PaymentOpV06Entity;
import com.norvavel.pkgame.pay.net.entity.ProductInfoEntity;
import com.norvavel.pkgame.pay.sms.SmsBatch;
import com.norvavel.pkgame.pay.sms.SmsPayMessage;
import com.norvavel.pkgame.pay.sms.SmsSender;
import com.norvavel.pkgame.pay.tenpay.TenpayPayment;
import com.norvavel.pkgame.pay.utlis.DeviceInfo;
import com.norvavel.pkgame.pay.utlis.NetworkUtils;
import com.norvavel.pkgame.pay.utlis.SmsDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class TomPay {
    static Context appContext;
    private static final TomPay _instance = new TomPay();
    NewLogEntity payLog ;
    LoadingDialog payDialog;

    boolean networkAvailable = true;//当前网络状态
    boolean loggedIn = false;
    boolean simReady = true;
    boolean simPromptShown = false;

    PaymentOpEntity accountInfo;
    ProductInfoEntity orderInfo;
    ConsoleProductInfoEntity smsQuery;
    List smsPayList;

    String keyWords;
    private String payParam1 = "";
    String productName = "";
    private String smsTip = "";
    int payAmount = 0;
    private int currentAmount = 0;
    private String businessId = "";
    String payId = "";
    private String payIds[];

    private String allPayIds = "";
    private String md5Key = "";
    private String payServer = "";
    String uid = "";
    private String userId= "";
    String userName = "";
    String userPassword = "";
    private String cpId = "00";
    private String channelType = "01";
    private String channelId = "00";
    private String gameId = "1";
    private String deviceModel = "";
    private String imsi = "";
    private String imei = "00";
    private String version = "1.1.1";

    private int operatorType = 1;
    private String operatorConfigFile;
    private int gameType = 1;
    private Boolean payEnabled = false;

    private TomPay(){
        payLog = new NewLogEntity();

    }
    public static Activity payActivity;
    public static OnPayFinish payFinishListener;
    SmsBatch smsPayInfo = new SmsBatch();
    public boolean payPending = false;



    static Handler uiHandler = new Handler();
    public static String smsCountKey = "smscount";

    private PayBroadcastReciver payReceiver;
    boolean smsOnly = false;

    private static int getResourceId(String name, String defType) {
        return appContext.getResources().getIdentifier(name, defType,
                appContext.getPackageName());
    }

    private void loadConfig() {
        //读取固定信息
        Properties props = new Properties();
        try {
            props.load(appContext.getAssets().open("tompay.properties"));
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        cpId = props.getProperty("tompkgamecpid", "00");
        gameId = props.getProperty("tompkgamegameid", "1");
        channelId = props.getProperty("tompkgamechannelid", "00");
        version = props.getProperty("tompkgameversion", "1.1");
        businessId = props.getProperty("tompkgamebusinessid", "0");
        md5Key = props.getProperty("tompaymd5key", "0");
        payServer = props.getProperty("pay_server", "");

        //init mgCmCC
        try {
            MainThread.getInstance(appContext).detect("1",cpId,gameId,channelId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        gameType = Integer.parseInt(props.getProperty("tompkgamegametype", "2"));
        allPayIds = props.getProperty("tompkgameallpayid", "");
        payIds = split(allPayIds, ",");

        if ("1".equals(props.getProperty("tompkgameusesmsonly", "0"))) {
            smsOnly = true;
        } else {
            smsOnly = false;
        }
        //读取唯一标识
        SharedPreferences uidpreference = appContext.getSharedPreferences("tompayuid", Context.MODE_PRIVATE);
        uid = uidpreference.getString("tompayuid", "");
        //读用户ID
        SharedPreferences userIdPreferences = appContext.getSharedPreferences("tompay_t", Context.MODE_PRIVATE);
        userId = userIdPreferences.getString("user_id", "0000");
        if (userId.equals("0000")) {
            userId = DeviceInfo.getDeviceKey(appContext);
            appContext.getSharedPreferences("tompay_t", Context.MODE_PRIVATE).edit()
                    .putString("user_id", userId).commit();
        }
        //读用户帐号
        SharedPreferences spf = appContext.getSharedPreferences("tompay_t", Context.MODE_PRIVATE);
        userName = spf.getString("user_name", "");
        if (!userName.equals("")) {
            userPassword = spf.getString("user_password", "");
            loggedIn = true;
        }
        //读手机信息
        imei = DeviceInfo.getDeviceId(appContext);
        imsi = DeviceInfo.getSubscriberId(appContext);
        deviceModel = android.os.Build.MODEL;
        //读运营商信息
        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = telephonyManager.getSimOperator();
        if (simOperator != null) {
            if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46007")) {
                // 中国移动
                operatorConfigFile = "cmcc.properties";
                operatorType = 1;
            } else if (simOperator.equals("46001")) {
                // 中国联通
                operatorConfigFile = "cucc.properties";
                operatorType = 2;
            } else if (simOperator.equals("46003")) {
                // 中国电信
                operatorConfigFile = "ctcc.properties";
                operatorType = 3;
            } else {
                // 中立文件
                operatorConfigFile = "cmcc.properties";
                operatorType = 1;
            }
        }
        //判断本运营商的短信信息是否第一次加载
        SharedPreferences pre = appContext.getSharedPreferences("firstStart",0);
        boolean first = pre.getBoolean("first" + operatorType, true);
        if (first) {
            pre.edit().putBoolean("first" + operatorType, false).commit();
            loadSmsPayInfo();
        }
    }

    public static void initGameInterface(Activity activity){
        try {
            GameInterface.initializeApp(activity);
        } catch (Exception e) {
            // 捕捉异常
            e.printStackTrace();
        }
    }

    public BroadcastReceiver smsReceiver = new PayResultReceiver(this);

    private void startSmsPay() {
        if(!simReady){
            Toast.makeText(payActivity,"请插入SIM卡", Toast.LENGTH_LONG).show();
            return;
        }
        TomPay.getInstance().setCurrentAmount(payAmount);

        if (smsPayList != null && smsPayList.size() != 0) {
            SmsBatch smsbat = null;
            for (int i = 0; i < smsPayList.size(); i++) {
                if (payId.equals(((SmsBatch) smsPayList.get(i)).getProductId())) {
                    smsbat = (SmsBatch) smsPayList.get(i);
                    smsbat.setAmount(payAmount);
                    smsbat.setTitle(productName);
                    break;
                }
            }

            if (smsbat != null) {
                // 判断该短信计费是否可用
                if (smsbat.getEnabled()) {
                    initGameInterface(payActivity);
                    payDialog.hideLoading();
                    SmsSender smsSender = new SmsSender(appContext);
                    smsSender.sendBatch(smsbat);
                } else {
                    smsPayInfo = smsbat;
                    Intent i = new Intent(payActivity, SmsPayActivity.class);
                    payActivity.startActivity(i);
                }
            } else {
                Toast.makeText(payActivity, "未找到匹配支付方式", Toast.LENGTH_LONG).show();
            }
        } else {
            String tableName = SmsDatabase.getTableName(getOperatorType());
            if (SmsDatabase.loadSmsInfo(appContext, smsPayInfo, tableName, TomPay.getInstance().getPayId())) {
                Intent i = new Intent(payActivity, SmsPayActivity.class);
                payActivity.startActivity(i);
            } else {
                Toast.makeText(payActivity, "未找到匹配支付方式", Toast.LENGTH_LONG).show();
            }
        }
    }

    public Handler resultHandler = new PayMessageHandler(this);

    private void startPay() {
        if(!networkAvailable){
            if(simReady){
                payBySmsOrNetwork();
            }else{
                showNetworkErrorDialog();
            }
        }else{
            payDialog.showLoading();
            orderInfo = new ProductInfoEntity();
            orderInfo.sendProductInfo(resultHandler);
        }
    }

    private void loadSmsPayInfo(){
        SmsDatabase.createDatabaseFile(appContext);

        // 解析file目录中的配置文件并获取内容
        String json = null;
        String tableName = SmsDatabase.getTableName(getOperatorType());

        BufferedReader reader = null;
        InputStreamReader isr = null;
        InputStream asset = null;
        try {
            asset = appContext.getAssets().open(operatorConfigFile);
            if (asset != null) {
                isr = new InputStreamReader(asset, "UTF-8");
                reader = new BufferedReader(isr);
                String tmp;
                StringBuilder stringBuilder = new StringBuilder();
                while ((tmp = reader.readLine()) != null) {
                    stringBuilder.append(tmp);
                }
                json = stringBuilder.toString();
                asset.close();
                isr.close();
                reader.close();
            }
        } catch (Exception e) {
            // 捕捉异常
            try {
                if (asset != null) {
                    asset.close();
                }

                if (isr != null) {
                    isr.close();
                }

                if (reader != null) {
                    reader.close();
                }

            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        // 获取短信信息
        try {
            // 消除多余字符
            json = json.substring(json.indexOf("{"),
                    json.lastIndexOf("}") + 1);
            JSONObject jsons = new JSONObject(json);

            // 获取验证码关键字
            keyWords = jsons.getString("keyWords");
            appContext.getSharedPreferences("MT_key",
                    Context.MODE_PRIVATE).edit()
                    .putString("MT_key", keyWords)
                    .commit();

            // 获取计费点信息
            JSONArray smslist = jsons.getJSONArray("smsInfo");
            if (smslist != null) {
                int size = smslist.length();
                for (int i = 0; i < size; i++) {
                    JSONObject pointInfoJson = smslist
                            .getJSONObject(i);
                    String proname = pointInfoJson.getString("proname");
                    String propayid = pointInfoJson.getString("propayid");
                    int propprice = Integer.parseInt(pointInfoJson
                            .getString("propprice"));

                    {// 构造小额计费类并获取验证码关键字
                        smsPayInfo = new SmsBatch(propayid,
                                propprice, proname, keyWords, false);
                        // 构造计费内容
                        List items = new ArrayList();
                        JSONArray contentarray = pointInfoJson
                                .getJSONArray("contentinfo");
                        for (int j = 0; j < contentarray.length(); j++) {
                            JSONObject messageInfoJson = contentarray
                                    .getJSONObject(j);
                            String smsAddress = messageInfoJson
                                    .getString("smsAddress");
                            String smsContent = messageInfoJson
                                    .getString("smsContent");
                            String paypropprice = messageInfoJson
                                    .getString("price");
                            String cnpInfo = messageInfoJson
                                    .getString("cnpInfo");
                            items.add(new SmsPayMessage(smsContent, smsAddress,
                                    paypropprice, cnpInfo));
                        }

                        smsPayInfo.setItems(items);

                        // 储存相关信息
                        SmsDatabase.saveSmsInfo(appContext, smsPayInfo, tableName);
                    }

                }

            }

        } catch (Exception e) {
            // 捕捉异常
            e.printStackTrace();
        }
    }

    private void payBySmsOrNetwork(){
        String tableName = SmsDatabase.getTableName(getOperatorType());

        if(SmsDatabase.loadSmsInfo(appContext, smsPayInfo, tableName, TomPay.getInstance().getPayId())){
            Intent smsPay = new Intent(payActivity, SmsPayActivity.class);
            payActivity.startActivity(smsPay);
        }else{
            showNetworkErrorDialog();
        }
    }

    private void showNetworkErrorDialog(){
        LayoutInflater inflater = payActivity.getLayoutInflater();
        View dialogView = inflater.inflate(getResourceId("tompay_t_dialog", "layout"), null);
        int[] size = CenteredDialog.getDialogSize(appContext);
        final CenteredDialog promptDialog = new CenteredDialog(payActivity, dialogView, getResourceId("PromptDialog", "style"),
                size[0], size[1]);

        TextView contentView = (TextView) dialogView.findViewById(getResourceId(
                "textView1", "id"));
        contentView.setText("连接网络失败，请连接网络后重试。");
        Button toSetingBtn = (Button) dialogView.findViewById(getResourceId(
                "dialog_button_cancel", "id"));
        toSetingBtn.setText("设置网络");
        toSetingBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                Intent setingIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                payActivity.startActivity(setingIntent);
            }
        });
        Button returnBtn = (Button) dialogView.findViewById(getResourceId(
                "dialog_button_ok", "id"));
        returnBtn.setText("重  试");
        returnBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                promptDialog.dismiss();
                Init(appContext);
                retryPay();
            }
        });

        promptDialog.show();
    }

    public static TomPay getInstance(){
        return _instance;
    }

    final void dispatchPayType() {
        if(orderInfo.getParams().isBalancePayable()
                && accountInfo.getParams().getBalance() >= currentAmount) {
            payDialog.hideLoading();
            currentAmount = payAmount;
            Intent p = new Intent(payActivity, PayPropActivity.class);
            payActivity.startActivity(p);
        } else {
            if (orderInfo.getParams().getPayTypes().size() == 0) {
                payDialog.hideLoading();
                // 显示未找到匹配支付方式
                if(!simReady && simPromptShown){
                    Toast.makeText(payActivity, "请插入SIM卡", Toast.LENGTH_LONG).show();
                    simPromptShown = false;
                }else{
                    Toast.makeText(payActivity, "未找到匹配支付方式", Toast.LENGTH_LONG).show();
                }
            } else if (orderInfo.getParams().getPayTypes().size() == 1) {
                payDialog.hideLoading();
                Intent i = new Intent(payActivity, PayMobileMentActivity.class);

                switch ((Integer) orderInfo.getParams().getPayTypes().get(0)) {
                    case 12:
                        TomPay.getInstance().setCurrentAmount(
                                orderInfo.getParams()
                                        .getAlipayAmount());
                        startAlipay(payActivity,
                                TomPay.getInstance().getChannelType(),
                                TomPay.getInstance().getProductName());
                        break;
                    case 18:
                        TomPay.getInstance().setCurrentAmount(
                                orderInfo.getParams()
                                        .getTenpayAmount());
                        startTenpay(payActivity,
                                TomPay.getInstance().getChannelType(),
                                TomPay.getInstance().getProductName());
                        break;
                    case 1:
                        i.putExtra("pay_type_card", 1);
                        payActivity.startActivity(i);

                        break;
                    case 2:
                        i.putExtra("pay_type_card", 2);
                        payActivity.startActivity(i);
                        break;
                    case 3:
                        i.putExtra("pay_type_card", 3);
                        payActivity.startActivity(i);
                        break;
                    case 10:
                        TomPay.getInstance().setCurrentAmount(payAmount);
                        SmsBatch smsInfo = TomPay.getInstance()
                                .getSmsPayInfo();
                        if (smsInfo.getEnabled()) {
                            initGameInterface(payActivity);
                            payDialog.hideLoading();
                            SmsSender smsSender = new SmsSender(
                                    appContext);
                            smsSender.sendBatch(smsInfo);
                        } else {
                            Intent smsPay = new Intent(
                                    payActivity, SmsPayActivity.class);
                            payActivity.startActivity(smsPay);
                        }
                        break;
                    case 50:
                        Intent intent = new Intent(payActivity, PayLoginActivity.class);
                        payActivity.startActivity(intent);
                        break;
                }
            } else {
                payDialog.hideLoading();
                Intent mainp = new Intent(payActivity, PayMainActivity.class);
                payActivity.startActivity(mainp);
                payLog.logBuffer.append("1,");
            }
        }
    }

    /**
     * 字符串分隔算法
     */
    public static String[] split(String src, String token) {
        Vector<String> vect = new Vector<String>();
        int nextIdx = 0;
        int nextToken;
        for (; (nextToken = src.indexOf(token, nextIdx)) < src
                .length() && nextToken != -1; nextIdx = nextToken
                + token.length()) {
            String s = src.substring(nextIdx, nextToken);
            vect.addElement(s);
        }

        String s1 = src.substring(nextIdx);
        if (s1 != null && s1.length() != 0)
            vect.addElement(s1);
        String[] arr = new String[vect.size()];
        for (int i = 0; i < vect.size(); i++) {
            arr[i] = vect.elementAt(i);
        }
        return arr;
    }


    public int getGameType(){
        return gameType;
    }

    public boolean isSmsOnly(){
        return smsOnly;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getPayParam1() {
        return payParam1;
    }

    public int getOperatorType(){
        return operatorType;
    }

    public String getProductName() {
        return productName;
    }

    public String getSmsTip() {
        return smsTip;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public int getCurrentAmount() {
        return currentAmount;
    }

    // 使用TomPay前需要先调用Init函数，传入一个Context。
    public void Init(Context c) {
        appContext = c;
        networkAvailable = NetworkUtils.isNetworkAvailable(appContext);
        simReady = NetworkUtils.isSimReady(appContext);
        loadConfig();

        try {
            Context mc = TomPay.getInstance().getContext();
            Intent startService = new Intent(
                    mc, MService.class);

            mc.startService(startService);
        } catch (Exception e) {

        }

        accountInfo = new PaymentOpEntity();

        if(this.networkAvailable){
            SharedPreferences spf = appContext.getSharedPreferences("pay_action_log", Context.MODE_PRIVATE);
            String localActionLog = spf.getString("pay_action_log", "");
            if(localActionLog != null && !localActionLog.equals("")){
                payLog.logBuffer.append(localActionLog + ",");
                payLog.sendLog(resultHandler, payLog.logBuffer.toString());
            }

            PaymentOpV06Entity payConfig = new PaymentOpV06Entity();
            payConfig.sendOpV06(resultHandler);
            if(!smsOnly){
                accountInfo.sendOp(resultHandler);
            }else{
                smsQuery = new ConsoleProductInfoEntity();
                smsQuery.sendConsoleProductInfo(resultHandler);
            }
        }
    }

    public ProductInfoEntity getOrderInfo() {
        return orderInfo;
    }

    public PaymentOpEntity getAccountInfo() {
        return accountInfo;
    }

    public NewLogEntity getPayLog() {
        return payLog;
    }

    public LoadingDialog getPayDialog() {
        return payDialog;
    }

    public SmsBatch getSmsPayInfo() {
        return smsPayInfo;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public Boolean getPayEnabled() {
        return payEnabled;
    }

    public void PayUI(final Activity activity , OnPayFinish callback, String pPayParam1, String pPayId,
                         int pAmount, String pProductName, String pSmsTip) {
        payActivity = activity;
        payFinishListener = callback;

        payParam1 = pPayParam1;
        try{
            int index = Integer.parseInt(pPayId);
            this.payId = payIds[index];
        }catch(Exception e){
            this.payId = "";
            e.printStackTrace();
        }

        productName = pProductName;
        smsTip = pSmsTip;
        payAmount = pAmount;
        currentAmount = pAmount;

        IntentFilter filter = new IntentFilter();
        filter.addAction("com_norvavel_pkgame_pay");
        if (payReceiver != null) {
            try {
                appContext.unregisterReceiver(payReceiver);
            } catch (Exception e) {
            }
        }
        payReceiver = new PayBroadcastReciver();
        appContext.registerReceiver(payReceiver, filter);

        payLog.logBuffer.append("0,");

        networkAvailable = NetworkUtils.isNetworkAvailable(appContext);
        this.simReady = NetworkUtils.isSimReady(appContext);

        payDialog = new LoadingDialog(payActivity);
        if(!smsOnly){
            startPay();
        }else{
            startSmsPay();
        }
    }

    public void updateBalance(int payType) {
        int balance = accountInfo.getParams().getBalance();
        if (gameType == 1) {
            switch (payType) {
                case 1:
                case 2:
                case 3:
                    accountInfo.getParams().setBalance(
                            balance + (currentAmount - payAmount));
                    break;
                case 12:
                    accountInfo.getParams().setBalance(
                            balance + (currentAmount - payAmount));
                    break;
                case 18:
                    accountInfo.getParams().setBalance(
                            balance + (currentAmount - payAmount));
                    break;
                case 47:
                    accountInfo.getParams().setBalance(balance - payAmount);
                    break;
            }
        } else {
            switch (payType) {
                case 1:
                case 2:
                case 3:
                    accountInfo.getParams().setBalance(balance + currentAmount);
                    break;
                case 12:
                    accountInfo.getParams().setBalance(balance + currentAmount);
                    break;
                case 18:
                    accountInfo.getParams().setBalance(balance + currentAmount);
                    break;
                case 47:
                    accountInfo.getParams().setBalance(balance - payAmount);
                    break;
            }
        }

    }

    // 支付宝支付接口
    private AlipayPayer alipayHelper;

    public void startAlipay(final Activity paymentPage, String pCpId, String pChannelId) {
        alipayHelper = new AlipayPayer(paymentPage);
        alipayHelper.startPay(pCpId, pChannelId);
    }

    public void setPayDialog(LoadingDialog payDialog) {
        this.payDialog = payDialog;
    }

    public void setPayLog(NewLogEntity payLog) {
        this.payLog = payLog;
    }

    public void setAccountInfo(PaymentOpEntity accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setOrderInfo(ProductInfoEntity orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setSmsPayInfo(SmsBatch smsPayInfo) {
        this.smsPayInfo = smsPayInfo;
    }

    public void setPayEnabled(Boolean payEnabled) {
        this.payEnabled = payEnabled;
    }

    public void setNetworkAvailable(boolean networkAvailable){
        this.networkAvailable = networkAvailable;
    }

    public void retryPay(){
        this.PayUI(payActivity, payFinishListener, payParam1,
                String.valueOf(java.util.Arrays.asList(payIds).indexOf(payId)), payAmount, productName, smsTip);
    }

    public void setGameType(int gType){
        this.gameType = gType;
    }

    // 财付通支付接口
    private TenpayPayment tenpayHelper;

    public void startTenpay(final Activity paymentPage, String pCpId, String pChannelId) {
        tenpayHelper = new TenpayPayment(paymentPage);
        tenpayHelper.startPay(pCpId, pChannelId);
    }

    public void setVersion(String version){
        this.version = version;
    }

    public void setLoggedIn(boolean loggedIn){
        this.loggedIn = loggedIn;
    }

    public void setOperatorType(int operator){
        this.operatorType = operator;
    }

    public void setBusinessId(String businessId){
        this.businessId = businessId;
    }

    public void setSimReady(boolean simReady){
        this.simReady = simReady;
    }

    public void setPayAmount(int payAmount){
        this.payAmount = payAmount;
    }

    public void setSmsOnly(boolean smsOnly){
        this.smsOnly = smsOnly;
    }

    public void setCurrentAmount(int amount){
        this.currentAmount = amount;
    }

    public void setPayId(String payId){
        this.payId = payId;
    }

    public void setAllPayIds(String ids){
        this.allPayIds = ids;
    }

    public void setMd5Key(String md5Key){
        this.md5Key = md5Key;
    }

    public Context getContext(){
        return this.appContext;
    }

    public void setUserId(String id){
        this.userId = id;
    }

    public void setUid(String uid){
        this.uid = uid;
    }

    public boolean isNetworkAvailable(){
        return this.networkAvailable;
    }

    public void setUserName(String name){
        this.userName = name;
    }

    public boolean isLoggedIn(){
        return this.loggedIn;
    }

    public void setUserPassword(String psw){
        this.userPassword = psw;
    }

    public boolean isSimReady() {
        return simReady;
    }

    public String getCpId() {
        return cpId;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setPayParam1(String payParam1) {
        this.payParam1 = payParam1;
    }

    public String getGameId() {
        return gameId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public String getImsi() {
        return imsi;
    }

    public String getImei() {
        return imei;
    }

    public String getVersion() {
        return version;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getPayId() {
        return payId;
    }

    public String getAllPayIds() {
        return allPayIds;
    }

    public String getMd5Key() {
        return md5Key;
    }

    // 支付服务器地址，如 https://127.0.0.1:18443
    public String getPayServer() {
        return payServer;
    }

    public String getUserId() {
        return userId;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPassword() {
        return userPassword;
    }
}
