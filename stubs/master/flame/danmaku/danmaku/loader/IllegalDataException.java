// Stand-in for DanmakuFlameMaster's IllegalDataException (the library is not served by any registry).
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {
    public IllegalDataException() {
    }
}
