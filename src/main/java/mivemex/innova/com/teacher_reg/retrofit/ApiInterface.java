/*
 * Declares the HTTP endpoints the app calls through Retrofit, each one a GET whose arguments
 * become query parameters named by their @Query annotations. Retrofit builds a proxy of this
 * interface, resolves each relative path such as "Login" against the base URL it was created with,
 * and returns an unexecuted Call<String>. The caller runs that Call once with execute() or
 * enqueue() and parses the raw body text itself. Because every method returns String, the Retrofit
 * instance needs a converter that can turn the response body into a String. Reads and saves alike
 * use GET, so every value a save sends, including whole attendance or marks payloads, travels in
 * the URL query string.
 */
package mivemex.innova.com.teacher_reg.retrofit;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit only builds proxies for interfaces. Each method here must keep exactly one HTTP
 * annotation and an annotation on every parameter, or Retrofit throws IllegalArgumentException
 * when it first parses that method. Paths have no leading slash, so they are appended to the base
 * URL's path, and Retrofit requires that base URL to end in '/'.
 */
public interface ApiInterface {

    /**
     * Sends the credential triple Userid, Password and MacID. The next two methods use the same
     * three names, so a change to one key should be checked against all three.
     */
    @GET("Authentication")
    Call<String> getAuthenticationDetails(@Query("Userid") String userid, @Query("Password") String password,@Query("MacID") String macId);

    /**
     * Takes the same arguments as getAuthenticationDetails but targets a different path, so the
     * server decides what each one returns.
     */
    @GET("EmpLoginVerfication")
    Call<String> getotpDetails(@Query("Userid") String userid, @Query("Password") String password,@Query("MacID") String macId);

    /**
     * Adds VerificationCode to the same three credentials. A null argument drops that key from the
     * URL entirely rather than sending an empty value, so callers must supply every value the
     * server needs.
     */
    @GET("Login")
    Call<String> getUserDetails(@Query("Userid") String userid, @Query("Password") String password, @Query("VerificationCode") String verificationCode,@Query("MacID") String macId);

    /**
     * Integer arguments are sent as their decimal text, so a sectionid of 7 becomes Sectionid=7,
     * and a null Integer omits the key. Query names go out exactly as written, including the
     * lower-case "Sectionid" here versus "SectionID" elsewhere, so renaming a key changes what the
     * server receives.
     */
    @GET("GetStudentTestMarks")
    Call<String> getTestMarks(@Query("EmployeeID") String userid, @Query("SchoolMasterID") String schoolMasterID, @Query("SchoolAcaID") Integer schoolAcaID,
                              @Query("SchoolClassID") Integer schoolClassID, @Query("Sectionid") Integer sectionid, @Query("CTMS") Integer ctms,@Query("SubjectID") Integer subjectid, @Query("MacID") String macId);

    /**
     * Notices and the Alerts call below take the same EmployeeID and MacID pair and differ only in
     * path.
     */
    @GET("Notices")
    Call<String> getNotifications(@Query("EmployeeID") String userid,@Query("MacID") String macId);

    @GET("Alerts")
    Call<String> getMessages(@Query("EmployeeID") String userid,@Query("MacID") String macId);

    @GET("SaveStudentTestMarks")
    Call<String> sendTestMarks(@Query("EmployeeID") String userid, @Query("SchoolMasterID") String schoolMasterID, @Query("SchoolAcaID") Integer schoolAcaID,
                               @Query("SchoolClassID") Integer schoolClassID, @Query("Sectionid") Integer sectionid,@Query("SubjectID") Integer subjectid,@Query("CTMS") Integer ctms,@Query("MaxMark") String maxMark,
                               @Query("Marks") String marks,@Query("MacID") String macId);

    /**
     * SchoolMasterID is a String here but several other calls pass numeric identifiers as Integer.
     * Either way the value ends up as text in the query.
     */
    @GET("AcademicMonthYear")
    Call<String> getAcademicMonthYear(@Query("SchoolMasterID") String schoolMasterId,@Query("MacID") String macId);

    /**
     * Month is passed through as given. Its format is whatever the caller builds, since Retrofit
     * does no date handling.
     */
    @GET("SectionMonthAttendance")
    Call<String> getClassesForOnlineAttendance(@Query("SectionID") String sectionId,@Query("Month") String month,@Query("MacID") String macId);

    @GET("GetIndividualQuizResults")
    Call<String> getIndividualQuizResult(@Query("StudID") String studId,@Query("QuizID") String quizId,@Query("MacID") String macId);

    /**
     * SectionID here uses capital "ID", while getTestMarks sends "Sectionid". Each key must match
     * the casing this endpoint expects.
     */
    @GET("GetScholasticSubGroups")
    Call<String> getMarksSubGroups(@Query("EmployeeID") String userid,@Query("SectionID") Integer sectionid,@Query("EPID") Integer epId,@Query("SubjectID") Integer subjectid
   ,@Query("MacID") String macId);

    /**
     * Keeps the same Integer identifiers as getMarksSubGroups and adds SchoolClassID. Null boxed
     * values drop their keys from the request.
     */
    @GET("GetScholasticMarks")
    Call<String> getMarks(@Query("EmployeeID") String userid,@Query("SchoolClassID") Integer schoolclassid,@Query("SectionID") Integer sectionid,@Query("EPID") Integer epId
     ,@Query("SubjectID") Integer subjectid,@Query("MacID") String macId);


    /**
     * Marks is declared encoded=true, so Retrofit inserts it without escaping and the caller must
     * percent-encode it first. For example, an unescaped value a=1&b=2 would be read by the server
     * as two parameters, whereas a%3D1%26b%3D2 stays one value.
     */
    @GET("SaveScholasticMarks")
    Call<String> sendMarks(@Query("EmployeeID") String userid, @Query("SchoolMasterID") String schoolmasterid,@Query("SchoolClassID") Integer schoolclassid,@Query("SectionID") Integer sectionid
    ,@Query("SubjectID") Integer subjectid,@Query("EPID") Integer epId,@Query("MaxMark") String maxMark,@Query(value="Marks",encoded = true) String marks,@Query("MacID") String macId);


    @GET("GetOverallQuizPerformance")
    Call<String> getOverallQuizPerformance(@Query("QuizID") String quizId,@Query("MacID") String macId);


    /**
     * Month and Year are separate Strings, for example Month=3 and Year=2024, and are sent exactly
     * as the caller formats them.
     */
    @GET("Attendance_detail")
    Call<String> getDetailedAttendance(@Query("EmployeeID") String id,@Query("Month") String Month,@Query("Year") String year, @Query("MacID") String macId);

    @GET("GetStaffLeaveStatus")
    Call<String> getLeaveCounts(@Query("EmployeeID") String userid,@Query("MacID") String macId);

    @GET("TT")
    Call<String> getTimetable(@Query("EmployeeID") String userid,@Query("MacID") String macId);

    @GET("Calendar")
    Call<String> getHolidaysList(@Query("EmployeeID") String userid,@Query("MacID") String macId);

    @GET("Exam")
    Call<String> getExams(@Query("EmployeeID") String userid,@Query("MacID") String macId);

    @GET("Library")
    Call<String> getLibraryDetails(@Query("EmployeeID") String userid,@Query("MacID") String macId);

    @GET("GetIncidentStudentList")
    Call<String> getIncidentStudentList(@Query("EmployeeID") String userid,@Query("MacID") String macId);

    /**
     * MacID comes second here, not last as in most methods. Callers must pass the arguments in
     * this order: Retrofit binds them by position to Lat, Long, BSSID and Status, and a swap would
     * silently send each value under the wrong key.
     */
    @GET("SaveAttendance")
    Call<String> saveTeacherAttendance(@Query("EmployeeID") String userid,@Query("MacID") String mac,@Query("Lat") String lat,@Query("Long") String longi,@Query("BSSID") String bssid,@Query("Status") String status);

    @GET("AllClassesMonthAttendance")
    Call<String> getMonthWiseClassAttendanceDetails(@Query("EmployeeID") String userid,@Query("Month") String month,@Query("SchoolMasterID") String schoolMasterID,@Query("MacID") String macId);

    /**
     * Sends no MacID. The three inform and SMS flags are boxed Integers, so a null flag leaves
     * that key out instead of sending 0.
     */
    @GET("SaveIncidentDetails")
    Call<String> saveStudentIncident(@Query("EmployeeID") String userid, @Query("StudentID") String studentId, @Query("IncidentDate") String incidentDate,
                                     @Query("IncidentType") String incidentType, @Query("IncidentDetails") String incidentDetails,
                                     @Query("ActionTaken") String actionTaken,@Query("Inform_Parent") Integer informParent,@Query("Inform_Principal") Integer informPrincipal,@Query("SMS_Principal") Integer smsPrincipal);


    /**
     * MacID is the second argument, before LoginID and NewPassword, so argument order differs from
     * the login calls above.
     */
    @GET("New_Password")
    Call<String> getNewPassword(@Query("EmployeeID") String userid,@Query("MacID") String mac,@Query("LoginID") String loginID,@Query("NewPassword") String newPassword);

    @GET("WebPage")
    Call<String> getNavigationItems(@Query("EmployeeID") String userid, @Query("MacID") String mac);

    @GET("SchoolGPSData")
    Call<String> getSchoolGPSAttendanceDetails(@Query("EmployeeID") String userid, @Query("MacID") String mac);

    /**
     * The driver's identifier goes out under DriverID. The save call below sends a driver's
     * attendance under EmployeeID.
     */
    @GET("GetTransportStudentDetails")
    Call<String> getTransportStudentData(@Query("DriverID") String userid,@Query("MacID") String mac);

    /**
     * The whole attendance payload travels in the single Attendance key. Retrofit percent-encodes
     * it, so a long payload makes a correspondingly long URL.
     */
    @GET("SaveDriverBusAttendance")
    Call<String> saveTransportStudentsAttendance(@Query("EmployeeID") String userid,@Query("SchoolMasterID") String schoolmasterid,@Query("AttDate") String attDate,
                                                 @Query("Attendance") String savedAttendance,@Query("MacID") String mac);


    @GET("GetTransportRouteDetails")
    Call<String> getTransportRouteData(@Query("DriverID") String userid,@Query("MacID") String mac);

    /**
     * Overloads the name getAttendance with the two-argument method further down. Java picks the
     * overload by argument count, and the two resolve to different paths, so a four-argument call
     * reaches GetAttendanceStudentList.
     */
    @GET("GetAttendanceStudentList")
    Call<String> getAttendance(@Query("EmployeeID") String userid,@Query("SectionID") String sectionid,@Query("AttDate") String attDate,@Query("MacID") String mac);

    @GET("SendMail")
    Call<String> getMailReceiverType(@Query("EmployeeID") String userid,@Query("Type") String type,@Query("MacID") String mac);

    /**
     * Although its name starts with "get", the call targets SaveStudentAttendance and submits a
     * full class's attendance in the Attendance key, alongside school, class and section
     * identifiers sent as Strings.
     */
    @GET("SaveStudentAttendance")
    Call<String> getSavedAttendance(@Query("EmployeeID") String userid, @Query("SchoolMasterID") String schoolmasterid, @Query("SchoolClassID") String schoolclassid,
                                     @Query("SectionID") String sectionid, @Query("AttDate") String attDate,
                                     @Query("Attendance") String savedAttendance,@Query("MacID") String mac);


    /**
     * Takes no EmployeeID or MacID. The assignment, the student and the remark text are all the
     * server receives.
     */
    @GET("SaveTeacherAssignmentRemarks")
    Call<String> saveOnlineAssignmentReview(@Query("OAID") String oaid, @Query("Remarks") String remarks,@Query("StudID") String studId);

    /**
     * Two-argument overload of getAttendance. It reaches the Attendance path, not
     * GetAttendanceStudentList, so adding or removing an argument at a call site switches
     * endpoints.
     */
    @GET("Attendance")
    Call<String> getAttendance(@Query("EmployeeID") String userid,@Query("MacID") String mac);

    @GET("Transport")
    Call<String> getTransportDetails(@Query("EmployeeID") String userid,@Query("MacID") String mac);

    /**
     * Sends only ASDID, with no MacID.
     */
    @GET("GetUserQuizResponse")
    Call<String> getUserQuizResult(@Query("ASDID") String asdid);

   /**
    * The first argument goes out under StudID even though its Java name is userid. PGID is a boxed
    * Integer that is left out when null.
    */
   @GET("GetPhotoList")
    Call<String> getImageDetails(@Query("StudID") String userid,@Query("PGID") Integer pgid,@Query("MacID") String mac);

    @GET("GetPhotoGallery")
    Call<String> getFolderDetails(@Query("StudID") String userid,@Query("MacID") String mac);

    /**
     * This call and the next two in the online-assignment review group send no MacID.
     */
    @GET("GetOnlineAssignmentbyStaff")
    Call<String> getOnlineAssignmentReview(@Query("EmployeeID") String userid);

    @GET("GetStudentListbyAssignment")
    Call<String> getOnlineAssignmentStudentsReview(@Query("OAID") String oaid);

    @GET("OnlineAssignmentDetails")
    Call<String> getOnlineAssignmentDetailsReview(@Query("StudID") String studId,@Query("OAID") String oaid);


    @GET("GetAttendancebyOMID")
    Call<String> getDetailedOnlineMeeting(@Query("OMID") String omid,@Query("MacID") String mac);

    /**
     * SchoolAcaID is a String here but an Integer in getTestMarks. Either type is written as plain
     * text in the query.
     */
    @GET("StudentMonthAttendance")
    Call<String> getStudentWiseOnlineAttendance(@Query("StudID") String studId,@Query("SchoolAcaID") String schoolaca,@Query("Month") String month,@Query("MacID") String mac);



    @GET("GetClassesandSubjects")
    Call<String> getClassAndSubjects(@Query("EmployeeID") String userid,@Query("MacID") String mac);


    /**
     * Sends lower-case "sectionid" with upper-case "SchoolClassID". The casing is sent as written.
     */
    @GET("GetEvaluationNamesNew")
    Call<String> getEvaluationNames(@Query("EmployeeID") String userid, @Query("SchoolClassID") Integer schoolClassID, @Query("sectionid") Integer sectionid,@Query("MacID") String mac);


    /**
     * Attachment is passed as a String query value, so whatever the caller puts there is encoded
     * into the URL, as is the Work text.
     */
    @GET("AddClassWork")
    Call<String> addClassWork(@Query("EmployeeID") String userid, @Query("SchoolClassID") Integer schoolClassID, @Query("SectionID") Integer sectionid, @Query("SubjectName") String subjectName,@Query("AssignDate") String assignDate,@Query("Work") String work,@Query("Attachment") String attachment,@Query("MacID") String mac);

    /**
     * Unlike addClassWork, this call carries a SubmissionDate and a separate Task value besides
     * Work.
     */
    @GET("AddHomeWork")
    Call<String> addHomeWork(@Query("EmployeeID") String userid, @Query("SchoolClassID") Integer schoolClassID, @Query("SectionID") Integer sectionid, @Query("SubjectName") String subjectName,@Query("SubmissionDate") String submissionDate,@Query("Task") String task,@Query("Work") String work,@Query("Attachment") String attachment,@Query("MacID") String mac);

    /**
     * The edit and delete calls for class work and homework identify a record by WorkID. A null
     * WorkID drops the key, and the request then carries no record identifier.
     */
    @GET("UpdateClassWork")
    Call<String> editClassWork(@Query("EmployeeID") String userid,@Query("WorkID") Integer workID,@Query("Work") String work,@Query("MacID") String mac);

    /**
     * Unlike editClassWork, this call also resends SubmissionDate alongside the new Work text.
     */
    @GET("UpdateHomeWork")
    Call<String> editHomeWork(@Query("EmployeeID") String userid,@Query("WorkID") Integer workID,@Query("Work") String work,@Query("SubmissionDate") String submissionDate,@Query("MacID") String mac);


    @GET("GetClassWorkDetails")
    Call<String> getClassWorkDetails(@Query("EmployeeID") String userid,@Query("MacID") String mac);

    @GET("GetHomeWorkDetails")
    Call<String> getHomeWorkDetails(@Query("EmployeeID") String userid,@Query("MacID") String mac);

    @GET("DeleteClassWork")
    Call<String> deleteClassWork(@Query("EmployeeID") String userid,@Query("WorkID") Integer workID,@Query("MacID") String mac);

    @GET("DeleteHomeWork")
    Call<String> deleteHomeWork(@Query("EmployeeID") String userid,@Query("WorkID") Integer workID,@Query("MacID") String mac);


    /**
     * The class identifier goes out as SchoolClassID, and Term is not sent. The discipline grade
     * call below takes Term as a String.
     */
    @GET("GetTermsByClassWise")
    Call<String> getTermsDiscipline(@Query("EmployeeID") String userid,@Query("SchoolClassID") Integer classid,@Query("MacID") String mac);

    @GET("GetDisplineGrade")
    Call<String> getDisciplineMarks(@Query("EmployeeID") String userid,@Query("SectionID") Integer sectionID,@Query("Term") String term,@Query("MacID") String mac);

    /**
     * The whole discipline payload travels in the single Discipline key together with class,
     * section and term identifiers.
     */
    @GET("SaveDiscipline")
    Call<String> saveDiscipline(@Query("EmployeeID") String userid,@Query("SchoolMasterID") String schoolMasterID,@Query("SchoolAcaID") Integer schoolAcaID,@Query("SchoolClassID") Integer classid,@Query("SectionID") Integer sectionID,@Query("Term") String term,@Query("Discipline") String discipline,@Query("MacID") String mac);

    @GET("GetCoScholasticGradesByClassWise")
    Call<String> getGradsMarksCS(@Query("EmployeeID") String userid,@Query("SchoolClassID") Integer schoolClassID,@Query("MacID") String mac);

    /**
     * Sends a lower-case "id" key next to NSPID and NSGrade. A null id omits it.
     */
    @GET("SaveNonScholasticGrades")
    Call<String> saveNSGrades(@Query("EmployeeID") String userid,@Query("SchoolClassID") Integer classid,@Query("SectionID") Integer sectionID,@Query("Term") String term,@Query("NSPID") String nspID,@Query("id") Integer id,@Query("NSGrade") String nsgrade,@Query("MacID") String macid);

    @GET("GetNonScholasticSubjectsByClassWise")
    Call<String> getSubjectsMarksCs(@Query("EmployeeID") String userid,@Query("SchoolClassID") Integer classID,@Query("MacID") String macid);

    @GET("GetNonScholasticStudentGrade")
    Call<String> getGradeandremarkMarkcs(@Query("EmployeeID") String userid,@Query("SectionID") Integer sectionid,@Query("Term") String term,@Query("NSPID") String nspID,@Query("MacID") String macid);



    /**
     * Status and Remarks travel as plain query values alongside the class, section and term they
     * apply to.
     */
    @GET("SaveClassTeacherRemarks")
    Call<String> saveTeacherRemarks(@Query("EmployeeID") String userid,@Query("SchoolClassID") Integer classid,@Query("SectionID") Integer sectionID,@Query("Term") String term,@Query("Status") String status,@Query("Remarks") String remarks,@Query("MacID") String macid);

    @GET("GetClassTeacherRemarks")
    Call<String> getTeacherRemarks(@Query("EmployeeID") String userid,@Query("SectionID") Integer sectionid,@Query("Term") String term,@Query("MacID") String macid);

    /**
     * Location and time arrive as Strings and are sent verbatim. A latitude of 12.97 goes out as
     * Lat=12.97, with no rounding or reformatting by Retrofit.
     */
    @GET("SaveGPSTrackerData")
    Call<String> saveGPSData(@Query("EmployeeID") String userid,@Query("MacID") String macid,@Query("Lat") String lat,@Query("Long") String longtitude,@Query("RecTime") String RecTime);


    /**
     * The receiver's MobileNo and the Message text are percent-encoded into the URL, so long
     * messages lengthen the request line.
     */
    @GET("SendSMSToClassGrouporStudent")
    Call<String> sendSMS(@Query("EmployeeID") String userid,@Query("Type") String Type,@Query("SchoolMasterID") String schoolmasterid,@Query("SenderName") String SenderName,@Query("ReceiverID") String ReceiverId,@Query("ReceiverName") String ReceiverName,@Query("MobileNo") String mobileno,@Query("Message") String message,@Query("MacID") String macid);


    /**
     * Mirrors sendSMS with Email, Subject and Attachment instead of MobileNo. Attachment is again
     * a String query value.
     */
    @GET("SendMailToAdminorStudent")
    Call<String> sendMail(@Query("EmployeeID") String userid,@Query("Type") String Type,@Query("SchoolMasterID") String schoolmasterid,@Query("SenderName") String SenderName,@Query("ReceiverID") String ReceiverId,@Query("ReceiverName") String ReceiverName,@Query("Email") String email,
                          @Query("Subject") String subject,@Query("Message") String message,@Query("Attachment") String Attachment,@Query("MacID") String macid);

    @GET("GetSpecialAttendanceandTestSettings")
    Call<String> getSpecialAttenandTestSettings(@Query("EmployeeID") String userid,@Query("SchoolAcaID") Integer schoolacaid,@Query("SchoolClassID") String classid,@Query("MacID") String macid);

    @GET("GetTimeNamesByAcaID")
    Call<String> getSpecialAttenTiming(@Query("EmployeeID") String userid,@Query("SchoolAcaID") Integer schoolacaid,@Query("MacID") String macid);

    /**
     * TimeID is a boxed Integer next to a String SectionID, so the two types must be supplied as
     * declared.
     */
    @GET("GetSpecialAttendanceStudentList")
    Call<String> getSpecialAttendance(@Query("EmployeeID") String userid,@Query("SectionID") String sectionID,@Query("AttDate") String attDate,@Query("TimeID") Integer timeID,@Query("MacID") String macid);


    /**
     * Despite the "get" prefix, this call reaches SaveSpecialStudentAttendance. The argument order
     * puts TimeID before AttDate, which differs from getSpecialAttendance.
     */
    @GET("SaveSpecialStudentAttendance")
    Call<String> getSavedSpecialAttendance(@Query("EmployeeID") String userid, @Query("SchoolMasterID") String schoolmasterid, @Query("SchoolAcaID") Integer schoolAcaID,
                                           @Query("SectionID") String sectionid, @Query("TimeID") Integer timeID, @Query("AttDate") String attDate,
                                           @Query("Attendance") String savedAttendance,@Query("MacID") String mac);

    /**
     * FromDate and ToDate are free-form Strings, and their format is decided by the caller.
     */
    @GET("SaveLeaveRequest")
    Call<String> sendLeaveRequest(@Query("EmployeeID") String userid,@Query("FromDate") String fromDate,@Query("ToDate") String todate,@Query("Reason") String reason,
                                  @Query("LeaveType") String Leavetype,@Query("EmergencyContactNo") String EmergencyContactNo,@Query("MacID") String mac);


    @GET("GetGradesByClassWise")
    Call<String> getGrads(@Query("EmployeeID") String userid,@Query("SchoolClassID") Integer classid,@Query("MacID") String macid);

    /**
     * Every value, including counts, duration and dates, is a String, so numbers such as a QCount
     * of 10 go out exactly as the caller formats them. No MacID is sent.
     */
    @GET("SavePracticeQuizDetails")
    Call<String> savePracticeQuiz(@Query("QuizID") String quizId, @Query("SectionID") String sectionId, @Query("SubjectID") String subjectId, @Query("EmployeeID") String employeeId,
                                  @Query("QCount") String qcount, @Query("Duration") String duration,@Query("Topics") String topics,@Query("Type") String type,@Query("StartDate") String startDate,
                                  @Query("EndDate") String endDate);

    @GET("GetQuizListforEmployee")
    Call<String> getQuizPerformanceDetails(@Query("EmployeeID") String employeeId);

   // OnlineMeetingList
   @GET("GetEmployeeOnlineMeetingsList")
   Call<String> getEmployeeOnlineMeetings(@Query("EmployeeID") String employeeId, @Query("MacID") String macid);

    /**
     * Takes the same EmployeeID and MacID pair as the meeting-list call above but reaches
     * GetEmployeeMeetingDetails.
     */
    @GET("GetEmployeeMeetingDetails")
    Call<String> getOnlineMeetings(@Query("EmployeeID") String employeeId,@Query("MacID") String macid);


    // NewInputs
    @GET("NewInputs")
    Call<String> getNewalert(@Query("EmployeeID") String userid,@Query("AlertID") Integer alertid,@Query("MailID") Integer mailid,@Query("NotificationID") Integer notificationid,
                             @Query("HWID") Integer hwid,@Query("CWID") Integer cwid,@Query("ExamID") Integer Examid,@Query("MacID") String macid);


    /**
     * Sends no MacID. MeetingLink, MeetingID and Password are percent-encoded, so characters such
     * as '?' or '&' inside a link stay part of that single value.
     */
    @GET("SaveOnlineSchedule")
    Call<String> saveScheduledMeeting(@Query("EmployeeID") String userid,@Query("MeetingDate") String meetingDate,@Query("SectionID") String sectionId,@Query("SubjectID") String subjectId,
                                           @Query("Topic") String topic, @Query("Duration") String duration, @Query("MeetingType") String meetingType,
                                           @Query("MeetingLink") String MeetingLink,@Query("MeetingID") String MeetingID,@Query("Password") String Password);

    @GET("GetSectionWiseOnlineAttendance")
    Call<String> getOnlineAttendanceForCorrection(@Query("SectionID") String sectionId,@Query("MeetingID") String meetingId,@Query("MacID") String macid);

    /**
     * Sends no EmployeeID. The class's online attendance is keyed only by school, class, section
     * and MeetingID.
     */
    @GET("SaveStudentOnlineAttendance")
    Call<String> saveOnlineAttendance(@Query("SchoolMasterID") String schoolmasterid,@Query("SchoolClassID") String schoolClassId,@Query("SectionID") String sectionId,
                                           @Query("MeetingID") String meetingId, @Query("Attendance") String attendance, @Query("MacID") String macid);

    @GET("GetOnlineHomework")
    Call<String> getOnlineAssignment(@Query("EmployeeID") String employeeId, @Query("MacID") String macid);

    /**
     * Has ten fixed question slots, Q1 to Q10. A null slot is left out of the URL, so fewer
     * questions are sent by passing null, and more than ten cannot be sent through this signature.
     */
    @GET("AddOnlineHomeWork")
    Call<String> saveOnlineAssignment(@Query("OAID") String oaid, @Query("SchoolClassID") String schoolClassID, @Query("SectionID") String sectionID,
                                      @Query("SubjectID") String subjectID, @Query("AssignmentName") String assignmentName, @Query("SubmissionDate") String submissionDate,
                                      @Query("Q1") String q1, @Query("Q2") String q2, @Query("Q3") String q3, @Query("Q4") String q4, @Query("Q5") String q5,
                                      @Query("Q6") String q6, @Query("Q7") String q7, @Query("Q8") String q8, @Query("Q9") String q9, @Query("Q10") String q10,
                                      @Query("EmployeeID") String employeeId);

    /**
     * QuestionType and QuestionCount are Strings sent without a MacID.
     */
    @GET("GetQuizSubjectTopics")
    Call<String> getPracticeQuizTopics(@Query("SubjectID") String subjectId,@Query("SectionID") String sectionid,
                                       @Query("QuestionType") String questiontype,
                                       @Query("QuestionCount") String questioncount);

    @GET("GetQuizSubjects")
    Call<String> getPracticeQuizSubjects(@Query("StudID") String studid, @Query("MacID") String macid);


    /**
     * Date is a String passed through unchanged.
     */
    @GET("GetDailyActivities")
    Call<String> getPlanner(@Query("EmployeeID") String employeeId, @Query("Date") String date,
                                     @Query("MacID") String macid);

    /**
     * Despite the "get" prefix, this call targets SaveDailyReport and submits the day's activity
     * text in three separate keys.
     */
    @GET("SaveDailyReport")
    Call<String> getSavedPlan(@Query("EmployeeID") String employeeId, @Query("Date") String date, @Query("DailyActivity") String dailyActivity,
                              @Query("ActivitySelf") String activitySelf, @Query("ActivityAllocated") String activityAllocated,@Query("MacID") String macid);


    /**
     * Sends only student, section and term, without EmployeeID or MacID. The save call below adds
     * EmployeeID.
     */
    @GET("GetStudentQA")
    Call<String> getQualitativeAssessmentDetails(@Query("StudID") String studID, @Query("SectionID") String sectionID, @Query("TermID") String termID);


    /**
     * The short query keys Di, Re, At, Ac, Ve, Pa, Be, Rel, Par and Overall are what the server
     * receives. The Java parameter names are never sent, so renaming a parameter is harmless but
     * editing a key is not.
     */
    @GET("SaveStudentQA")
    Call<String> saveQualitativeAssessmentDetails(@Query("StudID") String studID, @Query("SectionID") String sectionID,
                                                  @Query("TermID") String termID, @Query("Di") String disc,
                                                  @Query("Re") String reg, @Query("At") String atti,
                                                  @Query("Ac") String acti, @Query("Ve") String venti,
                                                  @Query("Pa") String pati, @Query("Be") String bel,
                                                  @Query("Rel") String rel, @Query("Par") String pa,
                                                  @Query("Overall") String overall, @Query("EmployeeID") String empId);
}
