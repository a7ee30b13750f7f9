package unnamed;

import java.util.Map;

final class ChannelCommentWriter extends BoundTextSink {
    private WorkDocumentBuilder builder;

    private ChannelCommentWriter(WorkDocumentBuilder builder) {
	super(builder, (byte) 0);
	this.builder = builder;
    }

    @Override
    public final void write(StringBuilder str, Map content) {
	builder.getWriter().writeComment(str.toString());
    }

    ChannelCommentWriter(WorkDocumentBuilder builder, byte marker) {
	this(builder);
    }
}
