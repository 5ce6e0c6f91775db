package com.sky.manhua.entity;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat faces, in pages of PAGE_SIZE faces followed by a delete button. The faces come from a
 * config file in the assets, one face a line: "text,drawable name[,tip]" (e.g. "[smile],f_static_000,微笑");
 * lines starting with '#' and faces without a drawable are skipped.
 */
public class ChatMsgFaceList {
    public static final int PAGE_SIZE = 20;
    private final List<ChatMsgFaceInfo> faces = new ArrayList<ChatMsgFaceInfo>();
    private int delBtnPicResId;
    private static ChatMsgFaceList loaded;

    /** The list whose config was read last (the app's faces), or null. */
    public static ChatMsgFaceList getLoaded() {
        return loaded;
    }

    public void setDelBtnPicResId(int resId) {
        this.delBtnPicResId = resId;
    }

    /** Reads the faces of the asset fileName; a missing file leaves the list empty. */
    public void loadConfigFile(Context context, String fileName) {
        faces.clear();
        loaded = this;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] parts = line.split(",");
                if (parts.length < 2) continue;
                int resId = context.getResources().getIdentifier(parts[1].trim(), "drawable", context.getPackageName());
                if (resId == 0) continue;
                ChatMsgFaceInfo info = new ChatMsgFaceInfo();
                info.m_strFileName = parts[0].trim();
                info.m_nResId = resId;
                info.m_strTip = parts.length > 2 ? parts[2].trim() : "";
                faces.add(info);
            }
        } catch (IOException e) {
            // no config: no faces
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }

    public int getPageCount() {
        return (faces.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    /** The faces of page pageNo (from 0), then the delete button. */
    public List<ChatMsgFaceInfo> getFacePage(int pageNo) {
        List<ChatMsgFaceInfo> page = new ArrayList<ChatMsgFaceInfo>();
        int start = pageNo * PAGE_SIZE;
        for (int i = start; i < Math.min(start + PAGE_SIZE, faces.size()); i++) page.add(faces.get(i));
        ChatMsgFaceInfo delete = new ChatMsgFaceInfo();
        delete.m_nResId = delBtnPicResId;
        delete.m_strFileName = "";
        page.add(delete);
        return page;
    }

    /** The face whose text is text, or null. */
    public ChatMsgFaceInfo find(String text) {
        if (TextUtils.isEmpty(text)) return null;
        for (ChatMsgFaceInfo info : faces) if (text.equals(info.m_strFileName)) return info;
        return null;
    }
}
