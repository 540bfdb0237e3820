/*
 * Supplies the relationship list behind the relationship picker and maps a picked path to its
 * code. The list comes from AppStorage's relationship topic when that can be read, and otherwise
 * from the relationship.json asset. getRelationshipCode and showRelationshipPicker cache the list
 * in a static field on first use, so later changes to the stored topic aren't seen while the
 * process lives.
 */
package com.caldanor.lovehealthy.tianjin.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.caldanor.core.util.AppStorage;
import com.caldanor.lovehealthy.tianjin.bean.RelationshipBean;
import com.caldanor.lovehealthy.tianjin.ui.view.RelationshipPickerDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class RelationshipUtil {

    private static List<RelationshipBean> relationships;

    public static String readStream(InputStream is) {
        String ret = null;
        try {

            // The \A delimiter matches only the start of input, so next() returns the whole stream
            // as one token; an empty stream gives null.
            Scanner s = new Scanner(is, "UTF-8").useDelimiter("\\A");
            ret = s.hasNext() ? s.next() : null;
            is.close();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    private static List<RelationshipBean> loadFromAssets(Context context) {
        List<RelationshipBean> list = new ArrayList<>();

        try {
            // A missing asset or a read failure is caught and the empty list is returned. An empty
            // asset makes readStream return null, which Gson turns into a null list.
            InputStream inputStream = context.getAssets().open("relationship.json");

            String jsonString = readStream(inputStream);
            Gson gson = new Gson();
            list = gson.fromJson(jsonString, new TypeToken<List<RelationshipBean>>() {
            }.getType());
        } catch (IOException e) {
            e.printStackTrace();
        }


        return list;
    }

    /**
     * 读取关系json文件,并返回解析后的数据
     *
     * @param context
     * @return
     */
    public static List<RelationshipBean> getRelationships(Context context) {

        //检测本地内存权限,检测到才读取本地存储
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android M on, the stored topic is read only when READ_EXTERNAL_STORAGE is
            // granted; without it, and whenever the topic is null, the bundled asset is used.
            // Below M the permission is granted at install, so the topic is always tried first.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Object data = AppStorage.getInstance().readTopic("relationship");
                if (data != null) {
                    return (List<RelationshipBean>) data;
                } else {
                    return loadFromAssets(context);
                }
            }
        } else {
            Object data = AppStorage.getInstance().readTopic("relationship");
            if (data != null) {
                return (List<RelationshipBean>) data;
            } else {
                return loadFromAssets(context);
            }
        }

        return loadFromAssets(context);
    }

    /**
     * 根据选择器返回的关系路径获取对应的关系码
     *
     * @param context
     * @param relationshipPath
     * @return
     */
    public static String getRelationshipCode(Context context, String relationshipPath) {
        if (relationships == null) {
            relationships = getRelationships(context);
        }
        // A two-part path A/B matches first-level name A and second-level name B. A three-part
        // path A/B/C matches first-level name A and a second-level entry whose name is B/C itself.
        // Other part counts, and paths with no match, return an empty string.
        String[] parts = relationshipPath.split("/");
        if (parts.length == 2) {
            for (RelationshipBean one : relationships) {
                if (parts[0].equals(one.getName())) {
                    for (RelationshipBean.SecondRelationshipBean two : one.getSecondList()) {
                        if (parts[1].equals(two.getName())) {
                            return two.getCode();
                        }
                    }
                }
            }
        } else if (parts.length == 3) {
            relationshipPath = parts[1] + "/" + parts[2];
            for (RelationshipBean one : relationships) {
                if (parts[0].equals(one.getName())) {
                    for (RelationshipBean.SecondRelationshipBean two : one.getSecondList()) {
                        if (relationshipPath.equals(two.getName())) {
                            return two.getCode();
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * 显示关系选择器
     *
     * @param context
     * @param relationshipPath
     */
    public static void showRelationshipPicker(Context context, String relationshipPath, ResultCallback<String> callback) {
        if (relationships == null) {
            relationships = getRelationships(context);
        }
        // Only the selected object is forwarded to callback; the lambda's second argument is
        // dropped.
        RelationshipPickerDialog relationshipPickerDialog = new RelationshipPickerDialog(
                context,
                (object, selected) -> callback.onResult(object),
                relationships
        );
        relationshipPickerDialog.setLoop(false);
        relationshipPickerDialog.show(relationshipPath);
    }
}
