package unnamed;

/* Marks an HP-UX disk found in the iostat listing; the device name is its key in FileRangeFinder's device map. */
public class DeviceStats {
}
