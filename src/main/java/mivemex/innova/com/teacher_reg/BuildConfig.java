package mivemex.innova.com.teacher_reg;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "mivemex.innova.com.teacher_reg";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "reg";
  public static final int VERSION_CODE = 21;
  public static final String VERSION_NAME = "10.0";
  public static final String portNumberFTP = "21";
  public static final String UserNameFTP = "FTP_USERNAME_PLACEHOLDER";
  public static final String BASE_URL = "http://school-api.example/service/jsonstaff.asmx/";
  public static final String basePathFTP = "/EPLUSMobile/Eplus/";
  public static final String passwordFTP = "FTP_PASSWORD_PLACEHOLDER";
  public static final String SchoolName = "common";
  public static final String SchoolLogoName = "ic_education_plus_boy_logo";
  public static final String serverIPFTP = "203.0.113.10";
}
