/*
 * Holds one month's attendance figures for the user, with plain getters, setters and a toString
 * for display or logging. The fields have no serialization annotations, so a Gson parse with
 * default naming would match keys spelled exactly as the fields, case included, such as
 * Absentdays.
 */
package mivemex.innova.com.teacher_reg.model;

public class MyAttendanceModel
{
    private String Absentdays;

    private String PresentDays;

    /**
     * Months is the only Integer; the other figures, the average included, are stored as text and
     * need parsing before arithmetic.
     */
    private Integer Months;

    private String WorkingDays;

    private String Years;

    private String Average;

    private String HalfDays;

    private String Month;

    public String getAbsentdays ()
    {
        return Absentdays;
    }

    public void setAbsentdays (String Absentdays)
    {
        this.Absentdays = Absentdays;
    }

    public String getPresentDays ()
    {
        return PresentDays;
    }

    public void setPresentDays (String PresentDays)
    {
        this.PresentDays = PresentDays;
    }

    public Integer getMonths ()
    {
        return Months;
    }

    public void setMonths (Integer Months)
    {
        this.Months = Months;
    }

    public String getWorkingDays ()
    {
        return WorkingDays;
    }

    public void setWorkingDays (String WorkingDays)
    {
        this.WorkingDays = WorkingDays;
    }

    public String getYears ()
    {
        return Years;
    }

    public void setYears (String Years)
    {
        this.Years = Years;
    }

    public String getAverage ()
    {
        return Average;
    }

    public void setAverage (String Average)
    {
        this.Average = Average;
    }

    public String getHalfDays ()
    {
        return HalfDays;
    }

    public void setHalfDays (String HalfDays)
    {
        this.HalfDays = HalfDays;
    }

    public String getMonth ()
    {
        return Month;
    }

    public void setMonth (String Month)
    {
        this.Month = Month;
    }

    @Override
    public String toString()
    {
        // Labels differ from the field names, for example "Absent days", and null fields print as
        // null, so this output does not read back as the same keys.
        return "ClassPojo [Absent days = "+Absentdays+", Present Days = "+PresentDays+", Months = "+Months+", Working Days = "+WorkingDays+", Years = "+Years+", Average = "+Average+", Half Days = "+HalfDays+", Month = "+Month+"]";
    }
}
