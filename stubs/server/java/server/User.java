// An account of the replacement server (see StubServer); written as the user object the app reads.
package server;

/**
 * Every field is text and never null: login.do sends the whole object and the app reads each key
 * with getString. "null" in head and "0000-00-00" in brithday are the app's own marks for "none".
 */
public class User {
    public String use_id = "";
    public String username = "";
    public String nickname = "";
    public String realname = "";
    public String sex = "";
    public String head = "null";
    public String phonenumber = "";
    /** The hash the app sends; the server never sees the password itself. */
    public String password = "";
    public String brithday = "0000-00-00";
    public String province = "";
    public String city = "";
    public String county = "";
    public String school = "";
    public String grade = "";
    public String idnumber = "";
    public String email = "";
    public String identity = "0";
    public String role_id = "1";
    public String group_id = "1";
    public String status = "1";
    public String msg = "";
    public String discountCode = "";
    public String createtime = "";
    public String lastTime = "";
    /** Device the account is in use on ("" when none); not sent to the app. */
    public transient String deviceToken = "";
}
