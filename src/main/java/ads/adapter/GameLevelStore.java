package ads.adapter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Lưu game level vào SharedPreferences
 */
public class GameLevelStore {
  public static volatile GameLevelStore sInstance;
  /**
   * Số level hiện tại
   */
  public int gameLevel = 0;
  /**
   * SharedPreferences lưu giá trị gameLevel
   */
  public SharedPreferences prefs;
  /**
   * Đã khởi tạo hay chưa
   */
  public boolean init;

  public static GameLevelStore getInstance() {
    if (sInstance == null) {
      synchronized (GameLevelStore.class) {
        if (sInstance == null) {
          sInstance = new GameLevelStore();
        }
      }
    }
    return sInstance;
  }

  public int getGameLevel() {
    return gameLevel;
  }

  /**
   * Lưu giá trị gameLevel
   */
  public void setGameLevel(int gameLevel) {
    // Equal values are skipped. Before init the new level is ignored entirely, not even kept in
    // memory.
    if (this.gameLevel != gameLevel) {
      if (prefs == null) return;
      this.gameLevel = gameLevel;
      prefs.edit().putInt("game_level", gameLevel).apply();
    }
  }

  /**
   * Khởi tạo store, đọc giá trị level đã lưu
   */
  public void init(Context context) {
    // Only the first call reads prefs. Later calls, even with another context, do nothing.
    if (init) return;
    prefs = context.getSharedPreferences("OxSDK_common_key_values", Context.MODE_PRIVATE);
    loadGameLevel();
    init = true;
  }

  /**
   * Đọc level đã lưu
   */
  public final void loadGameLevel() {
    // Needs prefs set by init. A missing key gives level 0.
    gameLevel = prefs.getInt("game_level", 0);
  }
}
