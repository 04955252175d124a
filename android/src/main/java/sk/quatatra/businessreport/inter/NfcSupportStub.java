/*
 * Implements NfcSupport by forwarding write, setup and isSupported unchanged to an NfcSupportImpl
 * created with the stub.
 */
package sk.quatatra.businessreport.inter;

public class NfcSupportStub implements NfcSupport {

    private NfcSupportImpl impl=new NfcSupportImpl();
    public NfcSupportStub(){

    }

    public boolean write(String[] records) {
        return impl.write(records);
    }

    @Override
    public void setup() {
        impl.setup();
    }

    @Override
    public boolean isSupported() {
        return impl.isSupported();
    }
}
