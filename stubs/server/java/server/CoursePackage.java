// A course package of the replacement server (see StubServer); written as the NewCourseCenter the app reads.
package server;

/** Every field is text and never null; buyStatus is added per user when sent. */
public class CoursePackage {
    public String pac_id = "";
    public String name = "";
    /** subjectId: 4 乐理, 5 练耳, 6 视唱, 14 视频讲义. */
    public String cla_id = "";
    public String cla_name = "";
    public String subClassify = "";
    public String subClassifyName = "";
    public String degree = "";
    public String degreeName = "";
    public String price = "0";
    public String photo = "/media/picture.png";
    public String picture = "/media/picture.png";
    public String summany = "";
    public String teachtarget = "";
    public String video_url = "";
    /** Listed in the free-audition tab. */
    public boolean freeAudition;
    /** Days of validity that buying gives. */
    public int days = 365;
}
