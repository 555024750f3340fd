/*
 * Builds XML request bodies for a game server and queues each one, with the caller's listener, as
 * a Resource on one shared ConnectionManager. Most public methods follow the same path: start from
 * the empty buffer that handleCommonParams returns, then append a command name, Apis.Uid, the
 * config fragment and the caller's arguments. Next they resolve the endpoint through
 * getRequestHttp and UrlUtil.encodeUrl and pass the result to an addTask overload that sends it as
 * a POST with a request key. The singleton builds config once in its constructor, so the IMEI,
 * IMSI and SDK version it carries are the values Apis returned on the first getInstance call. A
 * few methods queue resources that have no body (downloads, local opens, images).
 */
package com.norvavel.pkgame.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.net.Resource;
import com.norvavel.pkgame.service.net.UrlUtil;
import com.norvavel.pkgame.service.vo.GuessParameter;
import com.norvavel.pkgame.util.DIdUtil;
import com.norvavel.pkgame.util.TextUtil;
import com.norvavel.pkgame.util.Tools;

/**
 * Each public method is fire-and-forget: it returns nothing, and any result reaches the
 * ConsumerDataListener handed to the Resource it queues.
 */
public class MobileEduService {

    /**
     * Set on the first getInstance call and never reset in this class.
     */
    private static MobileEduService instance = null;
    /**
     * Taken once in the constructor; every method that queues work adds its Resource here.
     */
    private ConnectionManager connManager = null;

    private MobileEduService() {
        // The device identifiers are copied into this string at construction, so later changes to
        // Apis' IMEI or IMSI do not reach requests. The field's own null initializer runs before
        // this constructor body, so it does not undo this assignment.
        config = "<imei>" + Apis.getInstance().getIMEI() + "</imei>"
                + "<imsi>" + Apis.getInstance().getIMSI() + "</imsi>"
                + "<sdkvsn>" + Apis.PKGAME_VERSION + "</sdkvsn>";
        connManager = ConnectionManager.getInstance();
    }

    /**
     * Creates the instance lazily. Apis should already be able to report IMEI and IMSI by this
     * first call, because config captures them at that moment.
     */
    public static MobileEduService getInstance() {
        if (null == instance) {
            instance = new MobileEduService();
        }
        return instance;
    }

    /**
     * Sends getfriendlistv06 with the paging pair pn/ps. For example, initPage 2 and pageSize 10
     * give <pn>2</pn><ps>10</ps>. The caller's localLoad becomes the progress style, and the
     * five-argument addTask fixes the resource type at 557355.
     */
    public void pkGroupGzList(ConsumerDataListener lis, String from,
                              int initPage, int pageSize, int localLoad) {
        StringBuffer requestParam = new StringBuffer(handleCommonParams());
        requestParam
                .append("<xml><a>getfriendlistv06</a><cmd>getfriendlistv06</cmd><uid>"
                        + Apis.Uid + "</uid>" + "<cpid>")
                .append(Apis.cpid + "</cpid><gid>" + Apis.gid + "</gid><qid>")
                .append(Apis.qid + "</qid>").append(config)
                .append("<from>" + from + "</from>")
                .append("<size>" + Apis.size + "</size>").append("<pt>1</pt>")
                .append("<pn>" + initPage + "</pn>")
                .append("<ps>" + pageSize + "</ps>").append("</xml>");
        // An empty action sends the request to Apis' base request URL. Commands that share this
        // endpoint differ only by the <a>/<cmd> values in the body.
        String url = getRequestHttp("");
        String encodeUrl = UrlUtil.encodeUrl(url);

        // localLoad is passed where addTask expects the progress style.
        addTask("903010", lis, encodeUrl, localLoad, requestParam.toString());
    }

    /**
     * Same layout as pkGroupGzList, but the command is getsendbattlelistv06 and the request key is
     * 903011.
     */
    public void pkGroupTzList(ConsumerDataListener lis, String from,
                              int initPage, int pageSize, int localLoad) {
        StringBuffer requestParam = new StringBuffer(handleCommonParams());
        requestParam
                .append("<xml><a>getsendbattlelistv06</a><cmd>getsendbattlelistv06</cmd><uid>"
                        + Apis.Uid + "</uid>"
                        + "<cpid>")
                .append(Apis.cpid + "</cpid><gid>" + Apis.gid + "</gid><qid>")
                .append(Apis.qid + "</qid>").append(config)
                .append("<from>" + from + "</from>")
                .append("<size>" + Apis.size + "</size>").append("<pt>1</pt>")
                .append("<pn>" + initPage + "</pn>")
                .append("<ps>" + pageSize + "</ps>").append("</xml>");
        String url = getRequestHttp("");
        String encodeUrl = UrlUtil.encodeUrl(url);
        addTask("903011", lis, encodeUrl, localLoad, requestParam.toString());
    }

    /**
     * Same layout as pkGroupGzList, but the command is getrecvbattlelistv06 and the request key is
     * 903012.
     */
    public void pkGroupYzList(ConsumerDataListener lis, String from,
                              int initPage, int pageSize, int localLoad) {
        StringBuffer requestParam = new StringBuffer(handleCommonParams());
        requestParam
                .append("<xml><a>getrecvbattlelistv06</a><cmd>getrecvbattlelistv06</cmd><uid>"
                        + Apis.Uid + "</uid>" + "<cpid>")
                .append(Apis.cpid + "</cpid><gid>" + Apis.gid + "</gid><qid>")
                .append(Apis.qid + "</qid>").append(config)
                .append("<from>" + from + "</from>")
                .append("<size>" + Apis.size + "</size>").append("<pt>1</pt>")
                .append("<pn>" + initPage + "</pn>")
                .append("<ps>" + pageSize + "</ps>").append("</xml>");

        String url = getRequestHttp("");
        String encodeUrl = UrlUtil.encodeUrl(url);

        addTask("903012", lis, encodeUrl, localLoad, requestParam.toString());
    }

    /**
     * The sender comes from Apis.Uid, and the uid parameter fills <frienduid>. isGameList is
     * copied into <isgamelist> unchanged. There is no paging here, and the four-argument addTask
     * applies progress style 1.
     */
    public void pkGroupFriendInfo(ConsumerDataListener lis, String from,
                                  String isGameList, String uid) {
        StringBuffer requestParam = new StringBuffer(handleCommonParams());
        requestParam
                .append("<xml><a>getfriendinfov06</a><cmd>getfriendinfov06</cmd><uid>"
                        + Apis.Uid + "</uid><frienduid>" + uid + "</frienduid>"
                        + "<cpid>").append(Apis.cpid).append("</cpid><gid>")
                .append(Apis.gid).append("</gid><qid>").append(Apis.qid)
                .append("</qid>").append(config)
                .append("<from>" + from + "</from>")
                .append("<size>" + Apis.size + "</size>")
                .append("<isgamelist>" + isGameList + "</isgamelist>")
                .append("<pt>1</pt>").append("</xml>");

        String url = getRequestHttp("");
        String encodeUrl = UrlUtil.encodeUrl(url);
        addTask("903013", lis, encodeUrl, requestParam.toString());
    }

    /**
     * Unlike the other friend requests, this body has no cpid, gid or qid. The isGuanzhu argument
     * is placed in <type> unchanged.
     */
    public void pkGroupFriendInfoGZ(ConsumerDataListener lis, String from,
                                    String uid, String isGuanzhu) {
        StringBuffer requestParam = new StringBuffer(handleCommonParams());
        requestParam
                .append("<xml><a>attentionv06</a><cmd>attentionv06</cmd><uid>"
                        + Apis.Uid + "</uid><frienduid>" + uid + "</frienduid>")
                .append(config).append("<from>" + from + "</from>")
                .append("<size>" + Apis.size + "</size>")
                .append("<type>" + isGuanzhu + "</type>")
                .append("</xml>");

        String url = getRequestHttp("");
        String encodeUrl = UrlUtil.encodeUrl(url);
        addTask("903014", lis, encodeUrl, requestParam.toString());
    }

    /**
     * Posts to Apis.LOGIN_ACTION instead of the empty action. The body writes imei, imsi and
     * sdkvsn explicitly and then appends config, so each of those tags appears twice. Size is
     * fixed to h, gtype to 0 and pn to 1.
     */
    public void GetGamelistInfo(ConsumerDataListener lis, String from) {
        StringBuffer requestParam = new StringBuffer(handleCommonParams());
        // Concatenating with an empty string turns Apis.Uid into text, whatever its declared type.
        String uid = Apis.Uid + "";

        requestParam
                .append("<xml><a>getgamedownlistv06</a><cmd>getgamedownlistv06</cmd>")
                .append("<uid>" + uid +
                        "</uid><sdkvsn>" + Apis.PKGAME_VERSION + "</sdkvsn>")
                .append("<from>" + from + "</from>")
                .append("<cpid>" + Apis.cpid + "</cpid>")
                .append("<gid>" + Apis.gid + "</gid>")
                .append("<qid>" + Apis.qid + "</qid>")
                .append("<imei>" + Apis.getInstance().getIMEI() + "</imei>")
                .append("<size>h</size>").append("<gtype>0</gtype>")
                .append("<pn>1</pn>")
                .append("<imsi>" + Apis.getInstance().getIMSI()
                        + "</imsi><mobtype>01</mobtype>").append(config)
                .append("</xml>");

        String url = getRequestHttp(Apis.LOGIN_ACTION);
        String encodeUrl = UrlUtil.encodeUrl(url);
        addTask("902030", lis, encodeUrl, requestParam.toString());
    }

    /**
     * Posts to Apis.LOGIN_ACTION with the device model from Build.MODEL and an id that DIdUtil
     * derives from the given Context. The context is used only for that id and is not attached to
     * the queued Resource.
     */
    public void doLogin(Context context, ConsumerDataListener lis) {
        StringBuffer requestParam = new StringBuffer(handleCommonParams());
        String uid = Apis.Uid + "";

        requestParam
                .append("<xml><a>getwelcomev06</a><cmd>getwelcomev06</cmd><uid>"
                        + uid + "</uid><sdkvsn>" + Apis.PKGAME_VERSION
                        + "</sdkvsn>").append("<from>")
                .append("</from>").append("<cpid>" + Apis.cpid + "</cpid>")
                .append("<gid>" + Apis.gid + "</gid>")
                .append("<qid>" + Apis.qid + "</qid>")
                .append("<imei>" + Apis.getInstance().getIMEI() + "</imei>")
                .append("<from>")
                .append("</from>").append(

                "<imsi>" + Apis.getInstance().getIMSI()
                        + "</imsi><mobtype>01</mobtype>")
                .append("<mobileSeries>" + Build.MODEL + "</mobileSeries>")
                .append("<communityid>"
                        + DIdUtil.getInstance(context).getDId() + "</communityid>")
                .append("</xml>"); // 没有config

        String url = getRequestHttp(Apis.LOGIN_ACTION);
        String encodeUrl = UrlUtil.encodeUrl(url);
        addTask("901010", lis, encodeUrl, requestParam.toString());
    }

    public void doDrmCheck(ConsumerDataListener lis, String fileName) {
    }

    /**
     * Sends downloadawardv06 with the caller's gold string placed unchanged in <gold>.
     */
    public void doDownloadFinish(ConsumerDataListener lis, String iGoldNum) {
        StringBuffer requestParam = new StringBuffer(handleCommonParams());
        requestParam
                .append("<xml><a>downloadawardv06</a><cmd>downloadawardv06</cmd><uid>"
                        + Apis.Uid + "</uid>")
                .append("<gold>" + iGoldNum + "</gold>").append(config)
                .append("</xml>");

        String url = getRequestHttp("");
        String encodeUrl = UrlUtil.encodeUrl(url);

        addTask("903001", lis, encodeUrl, requestParam.toString());
    }

    /**
     * Chooses between two URL sources. When downurl is null or empty, it builds a
     * cwDownload.action query from courseid, offset, rootid and a secure key. Otherwise it appends
     * downurl to Apis.URL. In both cases the resource gets key 901070 and type 491820, and the
     * downloaded file is named after courseid: courseid "77" gives "77.scw".
     */
    public void doDownloadCourse(ConsumerDataListener lis, String downurl,
                                 String courseid, String offset) {
        String url = null;
        if (downurl == null || downurl.length() == 0) {
            StringBuffer requestParam = new StringBuffer(handleCommonParams());
            // handleCommonParams returns an empty buffer, so the query starts with "?cwid=" right
            // after the action URL.
            requestParam.append("?cwid=" + courseid);
            requestParam.append("&offset=" + offset);
            requestParam.append("&payid=");
            // The payid parameter above is sent with no value.
            requestParam.append("&rootid=" + Apis.getInstance().getRootid());
            // The key is computed by TextUtil.getSecureKey over the uid and IMEI joined with no
            // separator.
            requestParam.append("&securekey="
                    + TextUtil.getSecureKey(Apis.getInstance().getUid()
                    + Apis.getInstance().getIMEI()));

            // The query string is appended directly after the action URL and encoded as a whole.
            String url0 = getRequestHttp("cwDownload.action")
                    + requestParam.toString();
            url = UrlUtil.encodeUrl(url0);
        } else {
            // downurl is treated as a path relative to Apis.URL. courseid still names the local
            // file.
            url = UrlUtil.encodeUrl(Apis.URL + downurl);
        }

        // No request method or body is set on this Resource, unlike the tasks built by addTask.
        Resource res = new Resource(lis);
        res.setUrl(url);
        res.setRequestKey("901070");
        res.setResourceType(491820); // 下载加载
        res.setDownFileName(courseid + ".scw");

        connManager.addTask(res);
    }

    /**
     * Queues a task without a URL. The parent object travels on the Resource through setObject,
     * with type 622890 and key 901050.
     */
    public void openCategoryList(ConsumerDataListener lis, Object parent) {
        Resource res = new Resource(lis);
        res.setRequestKey("901050");
        res.setResourceType(622890);
        res.setObject(parent);
        connManager.addTask(res);
    }

    /**
     * Builds the same kind of task as openCategoryList with key 901080.
     */
    public void openCourseware(ConsumerDataListener lis, Object parent,
                               String fileName) {
        Resource res = new Resource(lis);
        res.setRequestKey("901080");
        res.setResourceType(622890);
        res.setObject(parent);
        connManager.addTask(res);
    }

    public void openCourse() {
    }

    /**
     * imgUrl is set as given; unlike the other requests it does not go through UrlUtil.encodeUrl.
     * The resource type is 426285 and no request method is set.
     */
    public void openHttpImage(ConsumerDataListener lis, String imgUrl) {
        Resource res = new Resource(lis);
        res.setRequestKey("901090");
        res.setResourceType(426285);
        res.setUrl(imgUrl);
        connManager.addTask(res);
    }

    /**
     * 请求排位赛
     *
     * @param lis
     * @param from
     */
    public void queryPkGauntlet(ConsumerDataListener lis, String from) {
        // <num> is fixed at 6.
        StringBuffer requestParam = new StringBuffer(handleCommonParams());
        // Sends submitbattlev06 with size h and the caller's from, followed by config.
        requestParam
                .append("<xml><a>submitbattlev06</a><cmd>submitbattlev06</cmd><uid>"
                        + Apis.Uid + "</uid><size>h")
                .append("</size><from>" + from + "</from>").append(config)
                .append("<num>6</num>").append("</xml>");

        String url = getRequestHttp("");
        String encodeUrl = UrlUtil.encodeUrl(url);
        addTask("902000", lis, encodeUrl, requestParam.toString());
    }

    /**
     * 请求排位赛
     *
     * @param lis
     * @param requestParam
     */
    public void submitPkGauntlet(ConsumerDataListener lis, String requestParam) {
        // The caller supplies the whole body; this method adds neither uid nor config. The body is
        // posted to the empty action with key 902010 and progress style 1.
        addTask("902010", lis, UrlUtil.encodeUrl(getRequestHttp("")),
                requestParam);
    }

    /**
     * Sends getvsbattlelistv06 with size h and the caller's from, then config. Key 901110,
     * progress style 1.
     */
    public void queryPkApply(ConsumerDataListener lis, String from) {
        StringBuffer requestParam = new StringBuffer(handleCommonParams());
        requestParam
                .append("<xml><a>getvsbattlelistv06</a><cmd>getvsbattlelistv06</cmd><uid>"
                        + Apis.Uid + "</uid><size>h</size><from>" + from)
                .append("</from>").append(config).append("</xml>");

        String url = getRequestHttp("");
        String encodeUrl = UrlUtil.encodeUrl(url);
        addTask("901110", lis, encodeUrl, requestParam.toString());
    }

    /**
     * 查询对战记录
     *
     * @param lis
     * @param from
     */
    public void queryPkBattle(ConsumerDataListener lis, String from,
                              String initPage, String pagingNumber) {
        // initPage and pagingNumber are sent as strings without checks.
        StringBuffer requestParam = new StringBuffer(handleCommonParams());
        // Builds getbattleresultsummarylistv06 with size h, from, pn and ps in one concatenated
        // string, then appends config.
        requestParam
                .append("<xml><a>getbattleresultsummarylistv06</a><cmd>getbattleresultsummarylistv06</cmd><uid>"
                        + Apis.Uid + "</uid>"
                        + "<size>h</size><from>"
                        + from
                        + "</from><pn>"
                        + initPage
                        + "</pn><ps>"
                        + pagingNumber + "</ps>").append(config).append("</xml>");

        String url = getRequestHttp("");
        String encodeUrl = UrlUtil.encodeUrl(url);
        addTask("901120", lis, encodeUrl, requestParam.toString());
    }

    /**
     * Uses from 7 and progress style 2. It shares request key 901120 with queryPkBattle even
     * though the command it sends differs.
     */
    public void queryPkBattleForList(ConsumerDataListener consumerDataListener) {
        StringBuffer requestParam = new StringBuffer(handleCommonParams());
        requestParam
                .append("<xml><a>getbattleresultlistv06</a><cmd>getbattleresultlistv06</cmd><uid>"
                        + Apis.Uid + "</uid>" + "<size>h</size><from>7</from>")
                .append(config).append("</xml>");

        String url = getRequestHttp("");
        String encodeUrl = UrlUtil.encodeUrl(url);
        addTask("901120", consumerDataListener, encodeUrl, 2,
                requestParam.toString());
    }

    // the int argument is the progress style; the resource type is fixed
    private void addTask(String reqKey, ConsumerDataListener lis, String url,
                         int proStyle, String requestParam) {
        // For example, addTask("903010", lis, url, 0, body) becomes a POST task with resource type
        // 557355 and progress style 0.
        addTask(reqKey, lis, url, 557355, proStyle, requestParam);
    }

    /**
     * Core POST builder. The body does not go into a stream here; it is stored as the request
     * property "Request-Body" for the connection layer to use.
     */
    private void addTask(String reqKey, ConsumerDataListener lis, String url,
                         int resType, int proStyle, String requestParam) {
        Resource res = new Resource(lis);
        res.setRequestKey(reqKey);
        res.setUrl(url);
        res.setResourceType(resType);
        res.setProgressStyle(proStyle);
        res.setRequestMethod("POST");
        res.setRequestProperties("Request-Body", requestParam);
        connManager.addTask(res);
    }

    private void addTask(String reqKey, ConsumerDataListener lis, String url,
                         String requestParam) {
        // The default progress style is 1, so the default resource type 557355 also applies.
        addTask(reqKey, lis, url, 1, requestParam);
    }

    /**
     * Builds the same POST task as the six-argument overload and also attaches the Context to the
     * Resource. Among the shown methods, only queryMessages uses it.
     */
    private void addTask(String reqKey, ConsumerDataListener lis, String url,
                         int resType, int proStyle, String requestParam, Context context) {
        Resource res = new Resource(lis);
        res.setContext(context);
        res.setRequestKey(reqKey);
        res.setUrl(url);
        res.setResourceType(resType);
        res.setProgressStyle(proStyle);
        res.setRequestMethod("POST");
        res.setRequestProperties("Request-Body", requestParam);
        connManager.addTask(res);
    }

    /**
     * Returns a new empty buffer on each call, so requests never share a StringBuffer.
     */
    private StringBuffer handleCommonParams() {
        return new StringBuffer("");
    }

    private void setRequestHeader(Resource res) {
    }

    /**
     * All endpoint building is delegated to Apis.getRequestUrl. Most callers pass an empty action,
     * and GetGamelistInfo and doLogin pass Apis.LOGIN_ACTION.
     */
    private String getRequestHttp(String action) {
        return Apis.getInstance().getRequestUrl(action);
    }

    /**
     * Package-private, and filled only by the constructor. Most bodies append it after <uid>.
     */
    String config = null;

    /**
     * Sends getbattledetailv06 with size h and the given battleId. Key 901172.
     */
    public void queryExploitesData(ConsumerDataListener lis, String battleId,
                                   String from) {
        StringBuffer requestParam = new StringBuffer(handleCommonParams());
        requestParam
                .append("<xml><a>getbattledetailv06</a><cmd>getbattledetailv06</cmd><uid>"
                        + Apis.Uid + "</uid>").append(config)
                .append("<from>" + from + "</from><size>h</size>")
                .append("<battleid>" + battleId + "</battleid></xml>");

        String url = getRequestHttp("");
        String encodeUrl = UrlUtil.encodeUrl(url);
        addTask("901172", lis, encodeUrl, requestParam.toString());
    }

    /**
     * Sends pktopboardv06 with <from> before config. queryPKTopBoard sends the same command and
     * key 903004, placing <from> after config.
     */
    public void queryPkSequence(ConsumerDataListener lis, String from) {
        StringBuffer requestParam = new StringBuffer(handleCommonParams());
        requestParam
                .append("<xml><a>pktopboardv06</a><cmd>pktopboardv06</cmd><uid>"
                        + Apis.Uid + "</uid><from>" + from + "</from>").append(
                config).append("</xml>");

        String url = getRequestHttp("");
        String encodeUrl = UrlUtil.encodeUrl(url);
        addTask("903004", lis, encodeUrl, requestParam.toString());
    }

    /**
     * Same command and request key as queryPkSequence; only the position of <from> relative to
     * config differs.
     */
    public void queryPKTopBoard(ConsumerDataListener lis, String from) {
        StringBuffer requestParam = new StringBuffer(handleCommonParams());
        requestParam.append(
                "<xml><a>pktopboardv06</a><cmd>pktopboardv06</cmd><uid>" + Apis.Uid + "</uid>").append(
                config).append("<from>" + from + "</from></xml>");

        String url = getRequestHttp("");
        String encodeUrl = UrlUtil.encodeUrl(url);
        addTask("903004", lis, encodeUrl, requestParam.toString());
    }

    /**
     * This body carries only <cmd>topboardv06</cmd> with no <a> element, unlike the other
     * requests. Key 903000.
     */
    public void queryTopBoard(ConsumerDataListener lis, String from) {
        StringBuffer requestParam = new StringBuffer(handleCommonParams());
        requestParam.append(
                "<xml><cmd>topboardv06</cmd><uid>" + Apis.Uid + "</uid>").append(
                config).append("<from>" + from + "</from></xml>");

        String url = getRequestHttp("");
        String encodeUrl = UrlUtil.encodeUrl(url);
        addTask("903000", lis, encodeUrl, requestParam.toString());
    }

    /**
     * The stored version string comes from the "pkgame_shared" preferences opened in mode 0. When
     * the key is absent, the literal default below is sent. The Context is also attached to the
     * queued task.
     */
    public void queryMessages(ConsumerDataListener lis, String from, Context context) {
        // message versions are read from the shared preferences
        String msgvsn = context.getSharedPreferences("pkgame_shared", 0)
                .getString("message_messagelist_msgvsn", "2,0#0|3,0#0|4,0#0|5,0#0|6,0#0");
        StringBuffer requestParam = new StringBuffer(handleCommonParams());
        requestParam
                .append("<xml><a>getmsglistv06</a><cmd>getmsglistv06</cmd>")
                .append("<uid>" + Apis.Uid + "</uid>").append(config)
                .append("<msgvsn>" + msgvsn + "</msgvsn>")
                .append("<cpid>" + Apis.cpid + "</cpid>")
                .append("<gid>" + Apis.gid + "</gid>")
                .append("<qid>" + Apis.qid + "</qid>")
                .append("<from>" + from)
                .append("</from><size>" + Apis.size + "</size><entry>A</entry></xml>");

        String url = getRequestHttp("");
        String encodeUrl = UrlUtil.encodeUrl(url);
        // Resource type 557355 and progress style 1 match the defaults, but this overload also
        // carries the context.
        addTask("903002", lis, encodeUrl, 557355, 1, requestParam.toString(), context);
    }

    /**
     * The msgvsn sent here is a literal in the body, not the stored value that queryMessages
     * reads. Key 903003.
     */
    public void queryMessagesDetails(ConsumerDataListener lis, String from) {
        StringBuffer requestParam = new StringBuffer(handleCommonParams());
        requestParam
                .append("<xml><a>getmsginfov06</a><cmd>getmsginfov06</cmd>")
                .append("<uid>" + Apis.Uid + "</uid>").append(config)
                .append("<msgvsn>2,939877#1388632372279</msgvsn>")
                .append("<from>" + from)
                .append("</from><size>" + Apis.size + "</size><entry>A</entry></xml>");

        String url = getRequestHttp("");
        String encodeUrl = UrlUtil.encodeUrl(url);
        // Goes through the six-argument overload with the same type and progress style the shorter
        // overloads would apply.
        addTask("903003", lis, encodeUrl, 557355, 1, requestParam.toString());
    }

    /*********************** 查询PK大厅数据 ***********************/
    public void queryPkHall(ConsumerDataListener consumerDataListener,
                            String from, String msgvsn) {
        // The <pt> value comes from Apis.pt.
        StringBuffer requestParam = new StringBuffer(handleCommonParams());
        // The caller provides msgvsn; size and pt come from Apis statics. Key 901020, progress
        // style 1.
        requestParam
                .append("<xml><a>getbattlelistv06</a><cmd>getbattlelistv06</cmd>")
                .append("<uid>" + Apis.Uid + "</uid>")
                .append(config)
                .append("<from>" + from + "</from>")
                .append(
                        "<size>" + Apis.size + "</size><pt>" + Apis.pt
                                + "</pt><msgvsn>" + msgvsn + "</msgvsn></xml>");

        String url = getRequestHttp("");
        String encodeUrl = UrlUtil.encodeUrl(url);
        addTask("901020", consumerDataListener, encodeUrl,
                requestParam.toString());
    }

    /**
     * 上传用户头像.
     *
     * @param consumerDataListener
     * @param bitmap
     * @param from
     */
    public void updateUserIcon(ConsumerDataListener consumerDataListener,
                               Bitmap bitmap, String from) {
        // The bitmap is turned into text by Tools.bitmapToString and embedded directly inside
        // <pic>, with <type> fixed to jpg.
        String imgStr = Tools.bitmapToString(bitmap);
        StringBuffer requestParam = new StringBuffer(handleCommonParams());
        requestParam
                .append("<xml><a>uploaduserpicv06</a><cmd>uploaduserpicv06</cmd><uid>"
                        + Apis.Uid
                        + "</uid><pic>"
                        + imgStr
                        + "</pic><type>jpg</type><sdkvsn>"
                        + Apis.PKGAME_VERSION
                        + "</sdkvsn><from>"
                        + from + "</from>").append(config)
                .append("</xml>");

        String url = getRequestHttp("");
        String encodeUrl = UrlUtil.encodeUrl(url);
        addTask("902040", consumerDataListener, encodeUrl,
                requestParam.toString());
    }

    /**
     * requestType is passed as the progress style, and the resource type stays 557355. pn and ps
     * are strings copied into the body unchanged.
     */
    public void queryGuessListData(ConsumerDataListener consumerDataListener,
                                   String from, String pn, String ps, int requestType) {
        StringBuffer requestParam = new StringBuffer(handleCommonParams());
        requestParam
                .append("<xml><a>getguesslistv06</a><cmd>getguesslistv06</cmd><uid>"
                        + Apis.Uid + "</uid>").append(config)
                .append("<from>" + from + "</from>").append(
                "<size>h</size><pn>" + pn + "</pn><ps>" + ps + "</ps>")
                .append("</xml>");

        String url = getRequestHttp("");
        String encodeUrl = UrlUtil.encodeUrl(url);
        addTask("901170", consumerDataListener, encodeUrl, requestType,
                requestParam.toString());
    }

    /************ 用户修改个人信息*******************/
    public void updateUserInfo(ConsumerDataListener consumerDataListener,
                               String nickName, String updateNickName, String userSex,
                               String userEmail, String mobilePhone, String updateEmail,
                               String updateMobile, String from) {
        // Each field and update flag is copied into <userinfo> exactly as given. The three
        // isupdate* flags are independent strings, so the caller decides which fields count as
        // changed.
        StringBuffer requestParam = new StringBuffer(handleCommonParams());
        requestParam
                .append("<xml><a>updateuserinfov06</a><cmd>updateuserinfov06</cmd><uid>"
                        + Apis.Uid
                        + "</uid><userinfo><nickname>"
                        + nickName
                        + "</nickname><mobile>"
                        + mobilePhone
                        + "</mobile><sex>"
                        + userSex
                        + "</sex><email>"
                        + userEmail
                        + "</email><isupdatenickname>"
                        + updateNickName
                        + "</isupdatenickname><isupdateemail>"
                        + updateEmail
                        + "</isupdateemail><isupdatemobile>"
                        + updateMobile
                        + "</isupdatemobile></userinfo>")
                .append(config).append("<from>" + from + "</from></xml>");

        String url = getRequestHttp("");
        String encodeUrl = UrlUtil.encodeUrl(url);
        addTask("902020", consumerDataListener, encodeUrl,
                requestParam.toString());
    }

    /*********************** 提交竞猜结果 ********************/
    public void submitGuessResult(ConsumerDataListener consumerDataListener,
                                  String from, GuessParameter guessParameter) {
        // Every battle and guess field comes from guessParameter's getters. A null guessParameter
        // throws a NullPointerException before anything is queued.
        StringBuffer requestParam = new StringBuffer(handleCommonParams());
        requestParam
                .append("<xml><a>userguessv06</a><cmd>userguessv06</cmd><uid>"
                        + Apis.Uid + "</uid>").append(config)
                .append("<from>" + from + "</from>").append(
                "<battleid>" + guessParameter.getBattleid()
                        + "</battleid><battleitemid>"
                        + guessParameter.getBattleiItemId() + "</battleitemid>")
                .append(
                        "<guessid>" + guessParameter.getGuessid()
                                + "</guessid><guessitemid>"
                                + guessParameter.getGuessitemid()
                                + "</guessitemid>").append(
                "<type>" + guessParameter.getType() + "</type>").append(
                "<guesssingle>" + guessParameter.getGuesssingle()
                        + "</guesssingle>").append(
                "<usegold>" + guessParameter.getUsegold() + "</usegold>")
                .append("</xml>");

        String url = getRequestHttp("");
        String encodeUrl = UrlUtil.encodeUrl(url);
        addTask("901140", consumerDataListener, encodeUrl,
                requestParam.toString());
    }

    /********************* 根据竟猜项目ID查询竟猜项目信息 ******************/
    public void queryGuessData(ConsumerDataListener consumerDataListener,
                               String guessid, String from) {
        // Sends getguessdetailv06 for one guessid with size h. Key 901130, progress style 1.
        StringBuffer requestParam = new StringBuffer(handleCommonParams());
        requestParam
                .append("<xml><a>getguessdetailv06</a><cmd>getguessdetailv06</cmd><uid>"
                        + Apis.Uid + "</uid>").append(config)
                .append("<from>" + from + "</from><size>h</size>").append(
                "<guessid>" + guessid + "</guessid></xml>");

        String url = getRequestHttp("");
        String encodeUrl = UrlUtil.encodeUrl(url);
        addTask("901130", consumerDataListener, encodeUrl,
                requestParam.toString());
    }

    /********************* PK镜猜历史查询 ************************/
    public void queryPkJingCaiHistoryList(
            ConsumerDataListener consumerDataListener, int pagenow,
            int pageSize, int requestType) {
        // from is fixed to 7 and pt to 1. pagenow and pageSize fill pn and ps, and requestType is
        // used as the progress style.
        StringBuffer requestParam = new StringBuffer(handleCommonParams());
        requestParam
                .append("<xml><a>guesshistorylistv06</a><cmd>guesshistorylistv06</cmd><uid>"
                        + Apis.Uid + "</uid><size>h</size><from>7</from>")
                .append(config).append("<pt>1</pt>")
                .append("<pn>" + pagenow + "</pn>")
                .append("<ps>" + pageSize + "</ps>").append("</xml>");

        String url = getRequestHttp("");
        String encodeUrl = UrlUtil.encodeUrl(url);
        addTask("901150", consumerDataListener, encodeUrl, requestType,
                requestParam.toString());
    }

    /****************** PK镜猜详细查询 *************************/
    public void queryPkJingCaiHistoryXiangqing(
            ConsumerDataListener consumerDataListener, String bettleId,
            String userGuessId, String type, int requestType) {
        // Uses the fixed from 7 and pt 1, plus the caller's userGuessId, battle id and type.
        // requestType becomes the progress style.
        StringBuffer requestParam = new StringBuffer(handleCommonParams());
        requestParam
                .append("<xml><a>guesshistorydetailv06</a><cmd>guesshistorydetailv06</cmd><uid>"
                        + Apis.Uid + "</uid><size>h</size><from>7</from>")
                .append("<pt>1</pt>").append(config).append(
                "<userguessid>" + userGuessId + "</userguessid>").append(
                "<battleid>" + bettleId + "</battleid>").append(
                "<type>" + type + "</type>").append("</xml>");

        String url = getRequestHttp("");
        String encodeUrl = UrlUtil.encodeUrl(url);
        addTask("901160", consumerDataListener, encodeUrl, requestType,
                requestParam.toString());
    }

    /*********************** 提交得分 *************************/
    public void uploadGameScore(ConsumerDataListener consumerDataListener,
                                String score, String bettleId, String cost, String type,
                                String from) {
        // Score, cost, type and battle id are copied as strings. Key 901100, progress style 1.
        StringBuffer requestParam = new StringBuffer(handleCommonParams());
        requestParam
                .append("<xml><a>submitscorev06</a><cmd>submitscorev06</cmd><uid>"
                        + Apis.Uid + "</uid>").append(config)
                .append("<from>" + from + "</from>").append(
                "<type>" + type + "</type>" + "<score>" + score
                        + "</score><battleid>" + bettleId + "</battleid>"
                        + "<cost>" + cost + "</cost>").append("</xml>");

        String url = getRequestHttp("");
        String encodeUrl = UrlUtil.encodeUrl(url);
        addTask("901100", consumerDataListener, encodeUrl,
                requestParam.toString());
    }

    /*********************** 获取对战成员 **************************/
    public void changePkGauntlet(ConsumerDataListener consumerDataListener) {
        // config is joined with + into a single string here rather than appended separately, and
        // the body has no <from>. <num> is fixed at 6, as in queryPkGauntlet.
        StringBuffer requestParam = new StringBuffer(handleCommonParams());
        requestParam
                .append("<xml><a>getbattlemembersv06</a><cmd>getbattlemembersv06</cmd><uid>"
                        + Apis.Uid
                        + "</uid>"
                        + "<size>h</size>"
                        + config + "<num>6</num>" + "</xml>");

        String url = getRequestHttp("");
        String encodeUrl = UrlUtil.encodeUrl(url);
        addTask("902011", consumerDataListener, encodeUrl,
                requestParam.toString());
    }
}
