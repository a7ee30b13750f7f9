/*
 * Sends each log event as an email built from an EmailTemplate, from one sender to one recipient,
 * with placeholder values taken from the event and the local host. Send errors are caught and
 * reported to the default logger instead of reaching the caller.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class MailAppender extends Appender {
	protected EmailTemplate template;
	protected String from;
	protected String to;

	/**
	 * Leaves template, from and to null; only the three-argument constructor sets them.
	 */
	public MailAppender() {
		this("LogStream", Layout.defaultLayout());
	}

	private MailAppender(String s, Layout layout) {
		super(s, layout);
	}

	public MailAppender(EmailTemplate template1, String s, String s1) {
		super();
		template = template1;
		from = s;
		to = s1;
	}

	@Override
	public void append(LogLevel loglevel, MutableDate mutabledate, long l, Stack stack, Object obj,
	        Throwable throwable) {
		try {
			MailSender.sendTemplatedMail(from, to, template, buildMessageParams(loglevel, mutabledate, stack, obj, throwable), Logger2
			        .getDefault());
		} catch(Exception exception) {
			Logger2.getDefault().error(
			        (new StringBuilder("Ocorreu um erro no envio do mail de log:")).append(exception).toString());
		}
	}

	/**
	 * ${INFO}$ holds the Stack object itself and ${IP_ADDR}$ the local host name; absent parts
	 * become the text N\A. A null obj throws here, which append catches.
	 */
	protected static Map buildMessageParams(LogLevel loglevel, MutableDate mutabledate, Stack stack,
	        Object obj, Throwable throwable) {
		Map map;
		(map = new HashMap()).put("${LEVEL}$", loglevel.getValue());
		map.put("${DATE}$", mutabledate.formatDefault());
		map.put("${MSG}$", obj.toString());
		if(stack != null) {
			map.put("${INFO}$", stack);
		} else {
			map.put("${INFO}$", "N\\A");
		}
		if(throwable != null) {
			map.put("${STACK_TRACE}$", TextUtils.stackTraceToString(throwable));
		} else {
			map.put("${STACK_TRACE}$", "N\\A");
		}
		try {
			map.put("${IP_ADDR}$", InetAddress.getLocalHost().getHostName());
		} catch(UnknownHostException unknownhostexception) {
			map.put("${IP_ADDR}$", "N\\A");
		}
		return map;
	}
}
