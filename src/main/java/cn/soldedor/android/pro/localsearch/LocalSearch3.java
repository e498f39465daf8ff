package cn.soldedor.android.pro.localsearch;

import cn.soldedor.android.pro.util.DataManager;
import cn.soldedor.android.pro.util.StringUtil;
import cn.telleto.android.dcalc.LocalDict;

/**
 * 离线发音：声音文件先在声音目录找（下载的文件按 soundId 命名），再从已加载的离线语音包取出。
 * 语音包 1 amemale、2 amefemale、3 bremale、4 brefemale（.audio，在离线语音目录）是 LocalDict
 * 文件：soundId → 音频。
 */
public class LocalSearch3 {

    private static final String[] VOICE_FILES = { "amemale.audio", "amefemale.audio", "bremale.audio", "brefemale.audio" };

    private static LocalSearch3 instance = null;
    private static final LocalDict[] voices = new LocalDict[4];
    private static boolean loading = false;

    private LocalSearch3() {
    }

    public static synchronized LocalSearch3 getInstance() {
        if (instance == null) {
            instance = new LocalSearch3();
        }
        return instance;
    }

    /**
     * The file name of a sound: the MD5 of its code and word, then the voice postfix (mu, fu,
     * mb, fb, fz). Null when both code and word are empty.
     */
    public static String getSoundId(String code, String word, String postfix) {
        if (StringUtil.isEmpty(code) && StringUtil.isEmpty(word)) {
            return null;
        }
        String id = StringUtil.md5Text(code + "|" + word);
        return StringUtil.isEmpty(postfix) ? id : id + "_" + postfix;
    }

    /**
     * Path of the sound file, taken out of the voice pack of the sound type (1 and 5 American
     * male, 2 American female, 3 British male, 4 British female) when it is not yet a file; null
     * when there is none.
     */
    public String getSoundFile(String soundId, int soundType) {
        if (StringUtil.isEmpty(soundId)) {
            return null;
        }
        String path = DataManager.getResourcePath(soundId, 1);
        int voice = soundType == 5 ? 1 : soundType;
        if (path == null && voice >= 1 && voice <= 4) {
            synchronized (voices) {
                byte[] audio = voices[voice - 1] == null ? null : voices[voice - 1].searchByKeyForVal(soundId);
                String dir = DataManager.getSoundDirPath();
                if (audio != null && DataManager.ensureDirectory(dir) && DataManager.writeBytes(dir + soundId, audio)) {
                    path = dir + soundId;
                }
            }
        }
        return path;
    }

    /**
     * (Re)opens voice pack 1 to 4; false when it is not installed or does not open.
     */
    public boolean loadVoice(int voice) {
        if (voice < 1 || voice > 4) {
            return false;
        }
        synchronized (voices) {
            if (voices[voice - 1] != null) {
                voices[voice - 1].close();
            }
            voices[voice - 1] = LocalSearch4.loadDict(voice, DataManager.getResourcePath(VOICE_FILES[voice - 1], 8), false);
            return voices[voice - 1] != null;
        }
    }

    /**
     * Opens the installed voice packs that are not open yet, on a background thread.
     */
    public void startLoading() {
        if (!loading) {
            loading = true;
            new Thread() {
                @Override
                public void run() {
                    for (int voice = 1; voice <= 4; voice++) {
                        if (voices[voice - 1] == null && DataManager.getResourcePath(VOICE_FILES[voice - 1], 8) != null) {
                            loadVoice(voice);
                        }
                    }
                    loading = false;
                }
            }.start();
        }
    }

    public static void releaseAll() {
        synchronized (voices) {
            for (int i = 0; i < voices.length; i++) {
                if (voices[i] != null) {
                    voices[i].close();
                    voices[i] = null;
                }
            }
        }
    }
}
