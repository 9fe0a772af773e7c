package pingpong.ball.bounce;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
}
