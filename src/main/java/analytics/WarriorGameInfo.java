/*
 * Keeps per-install game metrics in memory and mirrors each into a two-column key/value table in
 * warrior_sdk_db. The metrics are total active play time, a comma-joined list of LTV events, two
 * ad revenue totals, an ad count and a first-purchase flag. init must run first: it starts a
 * ten-second timer, creates the table, sets the column and key arrays that every save reads, and
 * then loads saved rows into the fields. Play time is added only in updateLifetime, which timer
 * ticks, flush and onPause drive, and onPause/onResume subtract time spent paused. Most saves are
 * queued on LateTier, but recordFirstPurchase and addAdNum write at once.
 */
package analytics;

import app.task.LateTier;
import app.task.TimedEntry;
import database.DatabaseManager;
import config.AppConfig;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WarriorGameInfo {

    private String sdkVersion = "3.1.3";
    private String tableName = "warrior_game_info";
    private String[] columnNames = null;
    private String[] recordKeys = null;
    /**
     * Held in memory only; no method persists it.
     */
    private long userValue = 0;
    private boolean initialized;
    private static WarriorGameInfo instance;
    /**
     * Active milliseconds accumulated across sessions, restored from the lifetime_duration row.
     */
    private long lifetimeDuration = 0;
    private Activity activity;
    private long lastTimestamp = 0;
    /**
     * Start of the interval not yet added to lifetimeDuration; each run of updateLifetime moves it
     * forward to the current time.
     */
    private long sessionStart = 0;
    /**
     * Length of the last pause, set on resume and subtracted once by the next updateLifetime.
     */
    private long pausedDuration = 0;
    private long pauseStartTime = 0;
    private boolean paused = false;
    private String ltvEvents = "";
    private double adTotalRevenue = 0;
    private double fbAdRevenue = 0;
    private int adTotalNum = 0;
    /**
     * Holds "0" until recordFirstPurchase stores "1"; kept as text, like every value in the table.
     */
    private String firstPurchase = "0";
    private String extraInfo = "";

    private void loadRecords() {
        // The current session is measured from this call, before any saved rows are read.
        sessionStart = System.currentTimeMillis();
        lastTimestamp = System.currentTimeMillis();
        DatabaseManager dbm = DatabaseManager.getInstance();
        List<Map<String, String>> results = dbm.queryData("warrior_sdk_db", tableName, columnNames, null, null, null, null, null, null);
        if (results == null) return;//无效，跳过
        // Each row's id column is matched against recordKeys; an id that matches none is ignored,
        // and a key with no row keeps its field's default.
        for (int i = 0; i < results.size(); i++) {
            Map<String, String> rowData = results.get(i);
            String key = rowData.get(columnNames[0]);
            String dur = "";
            if (key.equals(recordKeys[0])) {
                dur = rowData.get(columnNames[1]);
                // A non-numeric stored value throws NumberFormatException, which propagates out of
                // init; the same holds for the numeric parses below.
                lifetimeDuration = Long.valueOf(dur);
                if (AppConfig.getInstance().isDebug())
                    Log.e("WarriorGameInfo", "读取sql中的时长:" + lifetimeDuration);
            } else if (key.equals(recordKeys[1])) {
                ltvEvents = rowData.get(columnNames[1]);
                if (AppConfig.getInstance().isDebug())
                    Log.e("WarriorGameInfo", "读取sql中的ltv事件记录：" + ltvEvents);
            } else if (key.equals(recordKeys[2])) {
                adTotalRevenue = Double.parseDouble(rowData.get(columnNames[1]));
                if (AppConfig.getInstance().isDebug())
                    Log.e("WarriorGameInfo", "读取sql中的广告累计收益：" + adTotalRevenue);
            } else if (key.equals(recordKeys[3])) {
                fbAdRevenue = Double.parseDouble(rowData.get(columnNames[1]));
                if (AppConfig.getInstance().isDebug())
                    Log.e("WarriorGameInfo", "读取sql中的广告Total事件收益：" + fbAdRevenue);
            } else if (key.equals(recordKeys[4])) {
                adTotalNum = Integer.parseInt(rowData.get(columnNames[1]));
                if (AppConfig.getInstance().isDebug())
                    Log.e("WarriorGameInfo", "读取sql中的广告累积次数：" + adTotalNum);
            } else if (key.equals(recordKeys[5])) {
                firstPurchase = rowData.get(columnNames[1]).toString();
                if (AppConfig.getInstance().isDebug())
                    Log.e("WarriorGameInfo", "读取sql中的首次内购记录：" + firstPurchase);
            }
        }
    }

    private void startTimer() {
        // The handler is bound to the looper of the thread calling init, so updateLifetime and
        // saveLifetime run there and not on the Timer thread.
        final Handler handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                updateLifetime();
                saveLifetime();
            }
        };
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // While paused, no message is posted, so the timer neither adds nor saves paused
                // time.
                if (paused) return;
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // The handler runs on init's own thread, so no tick is handled before init has set
        // columnNames and loaded the records.
        timer.schedule(task, 1000, 10 * 1000);// 每隔10000ms调用handler一次
    }

    private void saveLifetime() {
        // The entry reads lifetimeDuration when LateTier executes it, so it stores the value
        // current at that moment, not at submit time; the other queued saves behave the same way.
        LateTier.getInstance().submit(new TimedEntry() {
            @Override
            public void execute() {
                Map dataMap = new HashMap();
                dataMap.put(columnNames[0], recordKeys[0]);
                dataMap.put(columnNames[1], String.valueOf(lifetimeDuration));
                DatabaseManager dbm = DatabaseManager.getInstance();
                dbm.replaceData("warrior_sdk_db", tableName, dataMap);
            }
        });
        if (AppConfig.getInstance().isDebug())
            Log.e("WarriorGameInfo", "存储生命周期时长到本地:" + lifetimeDuration);
    }

    private void updatePausedDuration() {
        // Measures from the pauseStartTime set in onPause and replaces any earlier value instead
        // of adding to it.
        pausedDuration = System.currentTimeMillis() - pauseStartTime;
    }

    private void initialize() {
        createTable();
    }

    private void createTable() {
        // Index 0 of columnNames is the key column and index 1 the value column; the order of
        // recordKeys decides which field each row maps to in loadRecords.
        columnNames = new String[]{"id", "value"};
        recordKeys = new String[]{"lifetime_duration", "ltv_event", "ad_total_revenue", "fb_ad_revenue", "ad_total_num", "first_purchase"};
        DatabaseManager.getInstance().openHelper(this.activity, "warrior_sdk_db");
        Map map = new HashMap();
        // The map gives createTable each column name with its SQL type.
        map.put(columnNames[0], "varchar(30)");
        map.put(columnNames[1], "varchar(20)");
        DatabaseManager.getInstance().createTable("warrior_sdk_db", tableName, map);
    }

    public static WarriorGameInfo getInstance() {
        // Created lazily on the first call, without locking.
        if (instance == null) {
            instance = new WarriorGameInfo();
        }
        return instance;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void init(Activity activity) {
        // A repeated init only logs and returns, so the timer, table and loaded values are set up
        // once.
        if (initialized) {
            Log.e("WarriorGameInfo", "重复初始化");
            return;
        }
        initialized = true;

        this.activity = activity;

        startTimer();
        // Must come before loadRecords, which reads the columnNames and recordKeys that
        // createTable sets.
        initialize();

        loadRecords();

    }

    public void addLtvEvent(String event) {
        // Events are comma-joined without a leading comma: "" plus "a" gives "a", and adding "b"
        // then gives "a,b".
        if (ltvEvents.equals("")) ltvEvents += event;
        else ltvEvents = ltvEvents + "," + event;

        LateTier.getInstance().submit(new TimedEntry() {
            @Override
            public void execute() {
                Map dataMap = new HashMap();
                dataMap.put(columnNames[0], recordKeys[1]);
                dataMap.put(columnNames[1], String.valueOf(ltvEvents));
                DatabaseManager dbm = DatabaseManager.getInstance();
                dbm.replaceData("warrior_sdk_db", tableName, dataMap);
            }
        });
        if (AppConfig.getInstance().isDebug())
            Log.e("WarriorGameInfo", "存储LTV事件到本地:" + ltvEvents);
    }


    public void flush() {
        // Before init there is no key array to save with, so it returns.
        if (!initialized) return;
        try {
            updateLifetime();
            saveLifetime();
        } catch (Exception e) {
            // Failures are logged by their message only.
            Log.e("WarriorGameInfo", e.getMessage());
        }
    }


    public void onPause() {
        if (!initialized) return;
        // Set first so that ticks stop posting; the time up to now is then added and saved before
        // pauseStartTime marks the start of the pause.
        paused = true;
        if (AppConfig.getInstance().isDebug()) Log.e("WarriorGameInfo", "onPause");
        updateLifetime();
        saveLifetime();
        pauseStartTime = System.currentTimeMillis();
    }

    public void onResume() {
        if (!initialized) return;
        // Only a resume that follows a pause measures paused time; a lone resume leaves
        // pausedDuration unchanged.
        if (paused) updatePausedDuration();
        paused = false;
        if (AppConfig.getInstance().isDebug()) Log.e("WarriorGameInfo", "onResume");
    }

    public void setUserValue(long value) {
        this.userValue = value;
    }

    public void recordFirstPurchase(String eventName) {
        firstPurchase = "1";//已经记录了

        // Written to the database directly on the caller's thread rather than through LateTier, so
        // init must already have set columnNames.
        Map dataMap = new HashMap();
        dataMap.put(columnNames[0], recordKeys[5]);
        dataMap.put(columnNames[1], firstPurchase);
        DatabaseManager dbm = DatabaseManager.getInstance();
        dbm.replaceData("warrior_sdk_db", tableName, dataMap);

        if (AppConfig.getInstance().isDebug())
            Log.e("WarriorGameInfo", "存储首次内购记录到本地:" + firstPurchase);
    }

    public void addAdNum(int addNum) {
        adTotalNum = adTotalNum + addNum;

        Map dataMap = new HashMap();
        dataMap.put(columnNames[0], recordKeys[4]);
        dataMap.put(columnNames[1], String.valueOf(adTotalNum));
        DatabaseManager dbm = DatabaseManager.getInstance();
        dbm.replaceData("warrior_sdk_db", tableName, dataMap);

        if (AppConfig.getInstance().isDebug())
            Log.e("WarriorGameInfo", "存储广告累计次数到本地:" + adTotalNum);
    }

    public void addAdRevenue(double addRev) {
        adTotalRevenue = adTotalRevenue + addRev;

        LateTier.getInstance().submit(new TimedEntry() {
            @Override
            public void execute() {
                Map dataMap = new HashMap();
                dataMap.put(columnNames[0], recordKeys[2]);
                // BigDecimal(double) takes the exact binary value, and DOWN truncates it to six
                // places: 0.1 is stored as 0.100000 and 1.23456789 as 1.234567. The in-memory
                // total keeps full precision, and loadRecords parses the truncated text back.
                String revStr = new BigDecimal(adTotalRevenue).setScale(6, RoundingMode.DOWN).toString();
                dataMap.put(columnNames[1], revStr);
                DatabaseManager dbm = DatabaseManager.getInstance();
                dbm.replaceData("warrior_sdk_db", tableName, dataMap);
            }
        });
        if (AppConfig.getInstance().isDebug())
            Log.e("WarriorGameInfo", "存储广告累计收益到本地:" + adTotalRevenue);
    }

    public void addFbAdRevenue(double addRev) {
        fbAdRevenue = fbAdRevenue + addRev;

        LateTier.getInstance().submit(new TimedEntry() {
            @Override
            public void execute() {
                Map dataMap = new HashMap();
                dataMap.put(columnNames[0], recordKeys[3]);
                // Same six-place truncation as in addAdRevenue.
                String revStr = new BigDecimal(fbAdRevenue).setScale(6, RoundingMode.DOWN).toString();
                dataMap.put(columnNames[1], revStr);
                DatabaseManager dbm = DatabaseManager.getInstance();
                dbm.replaceData("warrior_sdk_db", tableName, dataMap);
            }
        });

        if (AppConfig.getInstance().isDebug())
            Log.e("WarriorGameInfo", "存储total事件累计收益到本地:" + fbAdRevenue);
    }


    public void updateLifetime() {
        long currTimestamp = System.currentTimeMillis();
        // Example: the session starts at 1000 ms; onPause at 5000 adds 4000 and moves sessionStart
        // to 5000; onResume at 8000 sets pausedDuration to 3000; a tick at 10000 then adds 10000 −
        // 5000 − 3000 = 2000, so only active time counts.
        long addTime = currTimestamp - sessionStart;
        if (pausedDuration > 0) {
            addTime -= pausedDuration;
            // Cleared so that the same pause is subtracted only once.
            pausedDuration = 0;
        }
        lifetimeDuration += addTime;
        sessionStart = currTimestamp;
        if (AppConfig.getInstance().isDebug())
            Log.e("WarriorGameInfo", "当前时长:" + lifetimeDuration);
    }

    public void resetFbAdRevenue() {
        // After formatting, the stored value is 0.000000.
        fbAdRevenue = 0;
        LateTier.getInstance().submit(new TimedEntry() {
            @Override
            public void execute() {
                Map dataMap = new HashMap();
                dataMap.put(columnNames[0], recordKeys[3]);
                String revStr = new BigDecimal(fbAdRevenue).setScale(6, RoundingMode.DOWN).toString();
                dataMap.put(columnNames[1], revStr);
                DatabaseManager dbm = DatabaseManager.getInstance();
                dbm.replaceData("warrior_sdk_db", tableName, dataMap);
            }
        });
    }

    public double getFbAdRevenue() {
        return fbAdRevenue;
    }

    public int getAdNum() {
        return adTotalNum;
    }

    public double getAdRevenue() {
        return adTotalRevenue;
    }

    public long getUserValue() {
        return userValue;
    }

    public String getFirstPurchase() {
        return firstPurchase;
    }

    public String getLtvEvents() {
        return ltvEvents;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
