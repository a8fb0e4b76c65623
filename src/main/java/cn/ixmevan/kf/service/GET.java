package cn.ixmevan.kf.service;

/**
 * Request sent right after connecting: cmd GET with company_id, system, token and guest_id; field
 * names are the serialized keys.
 */
public class GET {

    private String cmd;
    private String company_id;
    private String system;
    private String token;
    private String guest_id;

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setGuest_id(String guest_id) {
        this.guest_id = guest_id;
    }
}
