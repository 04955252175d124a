/*
 * Implements Device by forwarding getMac and isSupported to a DeviceImpl created along with the
 * stub.
 */
package sk.quatatra.businessreport.inter;

public class DeviceStub implements Device {

    private DeviceImpl impl=new DeviceImpl();

    public DeviceStub(){}

    @Override
    public String getMac() {
        return impl.getMac();
    }

    @Override
    public boolean isSupported(){
        return impl.isSupported();
    }
}
