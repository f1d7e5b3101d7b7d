/*
 * Stores event records as JSON text in one SQLite table and merges them into batches. `insertData`
 * adds a row and clears the whole table once it holds more than 100 rows. `createPointByCount`
 * uses the lowest-id row as the base and appends the first `dataList` element of each later row,
 * up to `count` rows. It returns the ids together with the merged JSON, so the caller can pass
 * those ids to `deleteData`. There is one instance per process, and it keeps one writable database
 * open.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointDBHelper extends SQLiteOpenHelper{
    /**
     * volatile makes the double-checked locking in getDatabaseInstance publish a fully built
     * instance.
     */
    private static volatile PointDBHelper instance = null;
    private static Integer DB_VERSION = 1;
    private static String DATA_DB = "edf_point_db";
    private static String DATA_TABLE = "point";
    private static long LIMIT_COUNT = 100;
    private static String TAG = "PointDBHelper";
    private SQLiteDatabase db = null;//数据库实例

    /**
     * Only the first context passed builds the helper; later contexts are ignored.
     */
    public static PointDBHelper getDatabaseInstance(Context context) {
        if (instance == null) {
            synchronized (PointDBHelper.class) {
                if (instance == null) {
                    instance = new PointDBHelper(context);
                }
            }
        }
        return instance;
    }
    private PointDBHelper(Context context){
        super(context,DATA_DB,null,DB_VERSION);
        // Opening here runs onCreate on first launch, so the table exists before any insert.
        db = getWritableDatabase();
    }
    public void onCreate(SQLiteDatabase db) {
        //创建表格
        db.execSQL("create table " + DATA_TABLE +" (id integer primary key autoincrement,data text)");
    }

    /**
     * 在表中添加数据
     * @param data 要添加的数据
     * @return 新行的id，失败返回-1
     **/
    public long insertData( final String data) {
        if(TextUtils.isEmpty(data)){
            return -1;
        }
        // With 100 rows this insert makes 101; the next insert sees 101 > 100, empties the table
        // and starts again at one row.
        if(getAllCaseNum() >LIMIT_COUNT) {
            //要删除表中的所有数据
            deleteAll();
        }
        long row = -1;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("data", data);
            row = db.insert(DATA_TABLE, null, contentValues);
            // Autoincrement ids start at 1, so a positive row means the insert succeeded.
            if (row > 0) {
                Log.d(TAG, "PointDBHelper.insertData() - " + data);
            }
        }catch (Exception ex){
            Log.e("egmc", "e.printStackTrace ", ex);
            return -1;
        }
        return  row;
    }


    /**
     * 根据id从数据库删除
     * @param id
     * @return 是否删除了数据
     */
    public boolean deleteDataById(String id) {
        // True only when a row with that id existed and was removed.
        long result = db.delete(DATA_TABLE,"id=?",new String[]{id});
        if(result>0) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * 通过数据库id批量删除数据
     * @param ids  将要删除的id
     */
    public void deleteData(List<String> ids) {
        // Each id is deleted on its own; ids with no row are skipped silently.
        for(String id:ids){
            deleteDataById(id);
        }
    }


    public SparseArray getAllData() {
        // SparseArray keeps keys sorted ascending, so keyAt(0) is the lowest id even though rows
        // are read newest first.
        SparseArray scArray = new SparseArray();
        Cursor cursor = null;
        try {
            cursor = db.query(DATA_TABLE, null, null, null, null, null, "id desc");
            if (cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    String data = cursor.getString(cursor.getColumnIndex("data"));
                    scArray.append(id, data);
                } while (cursor.moveToNext());
            }
        }
        catch (Exception ex) {
            Logger.e("cursor  error");
            Log.e("egmc", "e.printStackTrace ", ex);
        }
        finally {
            if(cursor!=null) {
                cursor.close();
            }
        }
        return scArray;
    }
    /**
     *返回数据库中数据的条数
     */
    public long getAllCaseNum() {
        // Stays 0 if the query fails.
        long count = 0;
        String COUNT_SQL = "select count(*) from " + DATA_TABLE;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(COUNT_SQL, null);
            // count(*) always yields exactly one row.
            cursor.moveToFirst();
            count = cursor.getLong(0);
        } catch ( Exception e) {
            Logger.e("cursor  error");
            Log.e("egmc", "e.printStackTrace ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }
    /**
     * 删除数据库中所有表数据
     */
    public void deleteAll(){

        // Removes the rows without resetting the autoincrement counter, so new ids keep rising.
        db.execSQL("delete from "+ DATA_TABLE);
    }

    /**
     * With ids 1, 2 and 5 and count 2, rows 1 and 2 are merged and [1, 2] is returned; count 1 or
     * less returns just the base row.
     */
    public Map.Entry<ArrayList<String>,String> createPointByCount(int count){
        SparseArray scArray = getAllData();
        ArrayList<String> dataIdList = new ArrayList<>();
        JSONObject result = new JSONObject();

        // An empty table gives null, not an empty entry.
        if(scArray.size() ==0){
            return null;
        }
        try {
            result = (new JSONObject(scArray.get(scArray.keyAt(0)).toString()));
            dataIdList.add(scArray.keyAt(0) + "");

            for (int i = 1; i < scArray.size(); i++) {
                if(i>= count ){  //最多合并count条数据到一个json
                    return new AbstractMap.SimpleEntry<ArrayList<String>, String>(dataIdList, result.toString());
                }
                int key = scArray.keyAt(i);
                dataIdList.add(key + "");
                String temp = scArray.get(key)+"";
                String value = getData(new JSONObject(temp));
                result =  new JSONObject(addDataObject(result, value).toString());
            }
        } catch (JSONException e) {
            Log.e("egmc", "e.printStackTrace ", e);
        }
        return new AbstractMap.SimpleEntry<ArrayList<String>, String>(dataIdList, result.toString());

    }

    private String addDataObject(JSONObject target,String data) throws JSONException {
        // The base row must already hold a dataList array, or this throws JSONException.
        JSONArray dataArr = target.getJSONArray("dataList");
        JSONObject item = new JSONObject(data);
        dataArr.put(item);
        return target.toString();
    }

    private String getData(JSONObject object) throws JSONException {
        if(object == null){
            return "";
        }
        JSONArray array = object.optJSONArray("dataList");
        if (array != null && array.length()>0){
            // Only the first element is taken; for an object element this is its JSON text.
            return array.getString(0);
        }else{
            return "";
        }

    }

    /**
     * No migration steps; with DB_VERSION at 1 the schema never changes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
