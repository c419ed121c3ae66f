package unnamed;

/* Marks a counter title registered by registerCounter; the key of vmstatStatsMap is the title. */
public class VMStatBean {
}
