package android.support.v7.widget.tracer;

/**
 * Marks a receiver of trace lines (TraceLogger, TraceHub.Tracer). It declares no members.
 */
public interface TraceSink {
}
