/*
 * Forwards each NativeLogsReader call unchanged to the one NativeLogsReaderImpl that the stub
 * creates for itself, so every call shares that instance.
 */
package net.informaticalibera.cn1.nativelogreader;

public class NativeLogsReaderStub implements NativeLogsReader {

    
    private NativeLogsReaderImpl impl = new NativeLogsReaderImpl();
    
    public void clearAndRestartLog() {
        impl.clearAndRestartLog();
    }

    public String readLog() {
        return impl.readLog();
    }

    public boolean isSupported() {
        return impl.isSupported();
    }
    
}
