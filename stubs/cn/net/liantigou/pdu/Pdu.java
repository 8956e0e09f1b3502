// Stand-in for the Pdu unit framework: the data pool (one JSON tree addressed by dotted paths) and the
// unit router (openUnit://<name>?k=v loads <unitPackage>.<name>.<Name> and starts its main page).
package cn.net.liantigou.pdu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class Pdu {
    public static final String UNIT = "unit";
    public static final DataPool dp = new DataPool();
    public static final Cmd cmd = new Cmd();
    public static String version;
    public static String unitPackage;

    public static void init(Context context, String version, String unitPackage) {
        Pdu.version = version;
        Pdu.unitPackage = unitPackage;
    }

    public static class DataPool {
        private JSONObject root = new JSONObject(true);

        private Object value(String path) {
            Object node = root;
            for (String key : path.split("\\.")) {
                if (!(node instanceof JSONObject)) return null;
                node = ((JSONObject) node).get(key);
            }
            return node;
        }

        public synchronized String get(String path) {
            Object v = value(path);
            if (v == null) return null;
            return v instanceof String ? (String) v : JSON.toJSONString(v);
        }

        public synchronized void set(String path, Object value) {
            String[] keys = path.split("\\.");
            JSONObject node = root;
            for (int i = 0; i < keys.length - 1; i++) {
                Object child = node.get(keys[i]);
                if (!(child instanceof JSONObject)) {
                    child = new JSONObject(true);
                    node.put(keys[i], child);
                }
                node = (JSONObject) child;
            }
            node.put(keys[keys.length - 1], value);
        }

        public synchronized JSONObject getJsonObject(String path) {
            Object v = value(path);
            return v instanceof JSONObject ? (JSONObject) v : null;
        }

        public synchronized JSONArray getJsonArray(String path) {
            Object v = value(path);
            return v instanceof JSONArray ? (JSONArray) v : null;
        }
    }

    public static class Cmd {
        public void run(Context context, String command) {
            String prefix = "openUnit://";
            if (command == null || !command.startsWith(prefix) || unitPackage == null) {
                Log.w("Pdu", "not run: " + command);
                return;
            }
            String rest = command.substring(prefix.length());
            int q = rest.indexOf('?');
            String name = q < 0 ? rest : rest.substring(0, q);
            JSONObject param = new JSONObject(true);
            if (q >= 0) {
                for (String pair : rest.substring(q + 1).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) param.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            String className = unitPackage + "." + name + "." + Character.toUpperCase(name.charAt(0)) + name.substring(1);
            try {
                Object unit = Class.forName(className).getDeclaredConstructor().newInstance();
                unit.getClass().getField("param").set(unit, param.toJSONString());
                Class<?> page = (Class<?>) unit.getClass().getMethod("getMainPage").invoke(unit);
                Intent intent = new Intent(context, page).putExtra(UNIT, (Parcelable) unit);
                if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ReflectiveOperationException | RuntimeException e) {
                Log.w("Pdu", "unknown unit: " + name, e);
            }
        }
    }
}
