package bradezo.connect.dot.collection;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
