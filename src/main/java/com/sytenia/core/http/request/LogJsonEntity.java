/*
 * Carries one log event as a plain Gson-mapped object: each private field becomes a JSON key with
 * the same name, so renaming a field changes what the server receives. Setters fill in game
 * progress, ad, device and app facts. Only gameName, ipUrl, portUrl and pathUrl have getters; the
 * last three hold where the event is sent, and the tests show they are read from JSON that the
 * game provides.
 */
package com.sytenia.core.http.request;

/**
 * 上报日志的数据，Gson 按字段名读写
 */
public class LogJsonEntity {

    /** 当前关卡 */
    private int currentGameLevel;
    /** 当前关卡完成度 */
    private int currentGameLevelCompleteness;
    /** 当前关卡耗时 */
    private int currentGameLevelTimeConsuming;
    /** 当前关卡是否跳过 */
    private int currentGameLevelSkip;
    /** 广告价格 */
    private double adPrice;
    /** 虚拟货币 */
    private double virtualCurrency;
    /** 广告聚合 SDK 名称 */
    private String maxSdkName;
    /** 游戏版本 */
    private String gameVersionCode;
    /** 游戏名 */
    private String gameName;
    /** 当前包名 */
    private String currentBundle;
    /** 广告类型 */
    private String adFormat;
    /** 事件码 */
    private int eventCode;
    /** 系统：0 Android */
    private int os;
    /** 设备类型：0 手机，1 平板 */
    private int deviceType;
    /** 广告标识 */
    private String ifa;
    /**
     * Device identifiers kept as text. With a default Gson, a String field left null is left out
     * of the JSON, while an unset numeric field such as screenWidth is still sent as 0.
     */
    private String oaid;
    private String imei;
    private String imeimd5;
    /** 时间戳 */
    private long timestampNum;
    /** 会话 ID */
    private String requestId;
    /** 包名 */
    private String bundleId;
    /** 网络类型 */
    private int deviceNetworkType;
    /**
     * Screen, locale and hardware facts are stored exactly as given; nothing in this class checks
     * or formats them.
     */
    private int screenWidth;
    private int screenHeight;
    private String language;
    private String brand;
    private String model;
    /** 系统版本 */
    private String osv;
    /**
     * The report test expects versionName to arrive as 1.0.0 for the sample app.
     */
    private String versionName;
    private int versionCode;
    /**
     * Two long values written as given; this class does not convert their units.
     */
    private long firstInstallTime;
    private long lastUpdateTime;
    /** 是否首次激活：1 是，0 否 */
    private int isFirstActive;
    /** 广告网络名称 */
    private String adNetworkName;
    /** 广告网络广告位 ID */
    private String adNetworkPlacementId;
    /** 上报地址 */
    private String ipUrl;
    /** 上报端口 */
    private Integer portUrl;
    /** 上报路径 */
    private String pathUrl;

    /**
     * Setters only store values and check nothing, so ranges such as the 0/1 flags documented
     * above depend entirely on callers.
     */
    public void setCurrentGameLevel(int currentGameLevel) {
        this.currentGameLevel = currentGameLevel;
    }

    public void setCurrentGameLevelCompleteness(int currentGameLevelCompleteness) {
        this.currentGameLevelCompleteness = currentGameLevelCompleteness;
    }

    public void setCurrentGameLevelTimeConsuming(int currentGameLevelTimeConsuming) {
        this.currentGameLevelTimeConsuming = currentGameLevelTimeConsuming;
    }

    public void setCurrentGameLevelSkip(int currentGameLevelSkip) {
        this.currentGameLevelSkip = currentGameLevelSkip;
    }

    public void setAdPrice(double adPrice) {
        this.adPrice = adPrice;
    }

    public void setVirtualCurrency(double virtualCurrency) {
        this.virtualCurrency = virtualCurrency;
    }

    public void setMaxSdkName(String maxSdkName) {
        this.maxSdkName = maxSdkName;
    }

    public void setGameVersionCode(String gameVersionCode) {
        this.gameVersionCode = gameVersionCode;
    }

    /**
     * gameName is the only non-address field that can be read back; the report test expects the
     * posted value to be the sent name with official appended.
     */
    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setCurrentBundle(String currentBundle) {
        this.currentBundle = currentBundle;
    }

    public void setAdFormat(String adFormat) {
        this.adFormat = adFormat;
    }

    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }

    public void setOs(int os) {
        this.os = os;
    }

    /**
     * DeviceHelper.isTablet returns the boolean that maps onto these two codes.
     */
    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setIfa(String ifa) {
        this.ifa = ifa;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImeimd5(String imeimd5) {
        this.imeimd5 = imeimd5;
    }

    public void setTimestampNum(long timestampNum) {
        this.timestampNum = timestampNum;
    }

    /**
     * The report test expects a 32-character lowercase hex value that stays the same on every
     * event within one run.
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    /**
     * The 0 to 3 codes from DeviceHelper.getConnectionType fit this field.
     */
    public void setDeviceNetworkType(int deviceNetworkType) {
        this.deviceNetworkType = deviceNetworkType;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setFirstInstallTime(long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * The report test expects 1 on the first event of a fresh run and 0 on the events after it.
     */
    public void setIsFirstActive(int isFirstActive) {
        this.isFirstActive = isFirstActive;
    }

    public void setAdNetworkName(String adNetworkName) {
        this.adNetworkName = adNetworkName;
    }

    public void setAdNetworkPlacementId(String adNetworkPlacementId) {
        this.adNetworkPlacementId = adNetworkPlacementId;
    }

    /**
     * In the tests, a post built from game JSON reaches exactly the host, port and path given in
     * these three fields.
     */
    public String getIpUrl() {
        return ipUrl;
    }

    /**
     * Boxed so that a missing or null portUrl stays null; unboxing it without a check throws
     * NullPointerException. The test expects a null port to produce a URL with no port, tunnelled
     * to 443.
     */
    public Integer getPortUrl() {
        return portUrl;
    }

    public String getPathUrl() {
        return pathUrl;
    }
}
