/*
 * Part of the school server stand-in (see SchoolServer): the driver's route, bus attendance and GPS tracking.
 * Seed tables: BusStops (RouteName, StopNo, SubRouteName) and BusStudents (RouteName, StudID); a driver's route is
 * the RouteName of the driver's Employees row. Saves land in BusAttendance (EmployeeID, SchoolMasterID, AttDate,
 * StudID, Absent) and GPSTracker (EmployeeID, Lat, Long, RecTime).
 */
package schoolserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Driver {
    static void register(SchoolServer s) {
        s.on("GetTransportRouteDetails", q -> {
            String route = routeOf(s, q.get("DriverID"));
            if (route == null) return SchoolServer.NO_DATA;
            List<JsonObject> stops = s.rows("BusStops", "RouteName", route);
            stops.sort(Comparator.comparingInt(stop -> stop.get("StopNo").getAsInt()));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject stop : stops) {
                JsonObject row = new JsonObject();
                row.add("Column1", stop.get("StopNo"));
                row.add("SubRouteName", stop.get("SubRouteName"));
                out.add(row);
            }
            return SchoolServer.list(out);
        });

        s.on("GetTransportStudentDetails", q -> {
            String route = routeOf(s, q.get("DriverID"));
            List<JsonObject> out = new ArrayList<>();
            if (route != null) {
                for (JsonObject rider : s.rows("BusStudents", "RouteName", route)) {
                    JsonObject student = s.row("Students", "StudID", rider.get("StudID").getAsString());
                    JsonObject row = new JsonObject();
                    row.add("StudID", student.get("StudID"));
                    row.add("StudentName", student.get("Name"));
                    row.add("ClassName", s.row("Sections", "SectionID", student.get("SectionID").getAsString()).get("Class"));
                    row.add("Phoneno", student.get("Phone"));
                    row.addProperty("Photo", "");
                    out.add(row);
                }
            }
            return SchoolServer.list(out);
        });

        // Attendance: "<StudID>/<0 present, 1 absent>$" for each student on the bus.
        s.on("SaveDriverBusAttendance", q -> {
            String route = routeOf(s, q.get("EmployeeID"));
            String attendance = q.getOrDefault("Attendance", "");
            if (route == null || attendance.isEmpty()) return "FAILED";
            List<JsonObject> marks = new ArrayList<>();
            for (String entry : attendance.split("\\$")) {
                String[] parts = entry.split("/");
                if (parts.length != 2 || !parts[1].matches("[01]")) return "FAILED";
                boolean rides = false;
                for (JsonObject rider : s.rows("BusStudents", "RouteName", route))
                    rides |= rider.get("StudID").getAsString().equals(parts[0]);
                if (!rides) return "FAILED";
                JsonObject mark = new JsonObject();
                mark.addProperty("EmployeeID", q.get("EmployeeID"));
                mark.addProperty("SchoolMasterID", q.get("SchoolMasterID"));
                mark.addProperty("AttDate", q.get("AttDate"));
                mark.addProperty("StudID", parts[0]);
                mark.addProperty("Absent", Integer.parseInt(parts[1]));
                marks.add(mark);
            }
            marks.forEach(s.table("BusAttendance")::add);
            return "SUCCESS";
        });

        s.on("SaveGPSTrackerData", q -> {
            if (routeOf(s, q.get("EmployeeID")) == null) return "FAILED";
            JsonObject point = new JsonObject();
            point.addProperty("EmployeeID", q.get("EmployeeID"));
            point.addProperty("Lat", Double.parseDouble(q.get("Lat")));
            point.addProperty("Long", Double.parseDouble(q.get("Long")));
            point.addProperty("RecTime", q.get("RecTime"));
            s.table("GPSTracker").add(point);
            return "SUCCESS";
        });
    }

    /** The route that a driver drives, or null for an unknown user or one without a route. */
    private static String routeOf(SchoolServer s, String userID) {
        JsonObject driver = userID == null ? null : s.row("Employees", "UserID", userID);
        return driver == null || !driver.has("RouteName") ? null : driver.get("RouteName").getAsString();
    }
}
