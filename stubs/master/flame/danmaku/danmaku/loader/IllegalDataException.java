// Stand-in for DanmakuFlameMaster (the master.flame.danmaku copy with shrunk names), which is not served here.
// Thrown when a comment file cannot be read.
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {
    public IllegalDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
