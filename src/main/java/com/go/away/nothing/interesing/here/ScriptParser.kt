/*
 * Parses script XML into a Script using a pull parser. The top-level loop hands each setup or
 * section start tag to its reader. Each reader advances the same parser until its own end tag, so
 * the outer loop resumes right after that element. Sections delegate commands to readCommand,
 * which in turn uses readOnError and readOrList. Reply and alternative texts become values through
 * ResponseFactory.create. XML or IO errors are printed, and the Script filled so far is still
 * returned.
 */
package com.go.away.nothing.interesing.here

import com.ixvero.powercontrol.model.module.update.Script
import com.ixvero.powercontrol.model.module.update.ScriptCommand
import com.ixvero.powercontrol.model.module.update.ScriptOnError
import com.ixvero.powercontrol.model.module.update.ScriptSection
import com.ixvero.powercontrol.model.module.update.ScriptSetup
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import java.io.IOException
import java.io.StringReader

object ScriptParser {
    fun parse(xml: String): Script {
        val script = Script()
        try {
            val factory = XmlPullParserFactory.newInstance()
            val parser = factory.newPullParser()
            val reader = StringReader(xml)
            parser.setInput(reader)
            // The loop starts from the current START_DOCUMENT event, so no event is skipped before
            // the first check.
            var eventType = parser.eventType
            do {
                if (eventType == XmlPullParser.START_TAG) {
                    // Only tag names are checked, so setup and section are recognised at any
                    // depth. A later setup replaces an earlier one, and sections are appended in
                    // document order.
                    if (parser.name == SetupTag) {
                        script.setup = readSetup(parser)
                    } else if (parser.name == SectionTag) {
                        script.sections.add(readSection(parser))
                    }
                }
                // After a reader returns, the parser sits on that element's end tag, and this step
                // moves past it.
                eventType = parser.next()
            } while (eventType != XmlPullParser.END_DOCUMENT)
        } catch (e: XmlPullParserException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return script
    }

    private fun readSection(parser: XmlPullParser): ScriptSection {
        val section = ScriptSection()
        // The loop starts on the section's own start tag, so its name attribute is read on the
        // first pass. Child names are trimmed before matching. Each nextText call leaves the
        // parser on the child's end tag, which the next() below steps over.
        while (parser.eventType != XmlPullParser.END_TAG || parser.name != SectionTag) {
            if (parser.eventType == XmlPullParser.START_TAG) {
                when (parser.name.trim()) {
                    CommandTag -> section.commands.add(readCommand(parser))
                    SectionTag -> section.name = parser.getAttributeValue(null, NameAttr)
                    // Exit text that is not an integer becomes null.
                    ExitTag -> section.exit = parser.nextText().toIntOrNull()
                    GoToTag -> section.goto = parser.nextText()
                }
            }
            parser.next()
        }
        return section
    }

    private fun readCommand(parser: XmlPullParser): ScriptCommand {
        val command = ScriptCommand()
        // This stops at the first command end tag. Child names here are matched untrimmed, unlike
        // in sections and setup.
        while (parser.eventType != XmlPullParser.END_TAG || parser.name != CommandTag) {
            if (parser.eventType == XmlPullParser.START_TAG) {
                when (parser.name) {
                    SendTag -> command.send = parser.nextText()
                    ReplyTag -> command.reply = ResponseFactory.create(parser.nextText())
                    OnErrorTag -> command.onError = readOnError(parser)
                    OrTag -> command.or = readOrList(parser)
                }
            }
            parser.next()
        }
        return command
    }

    /**
     * Collects every non-blank text node before the closing or tag, including text inside nested
     * elements. For example, "<or> OK <x>ERROR</x></or>" gives two alternatives.
     */
    private fun readOrList(parser: XmlPullParser): List<DteParameterValue> {
        val alternatives = mutableListOf<DteParameterValue>()
        while (parser.eventType != XmlPullParser.END_TAG || parser.name != OrTag) {
            if (parser.eventType == XmlPullParser.TEXT) {
                // Leading and trailing characters up to and including space are stripped, so
                // whitespace-only nodes between tags are ignored.
                parser.text.trim { it <= ' ' }.takeIf { it.isNotEmpty() }?.let {
                    alternatives += ResponseFactory.create(it)
                }
            }
            parser.next()
        }
        return alternatives
    }

    private fun readOnError(parser: XmlPullParser): ScriptOnError {
        val onError = ScriptOnError()
        // Reads message and goto children until the onerror end tag. A missing child leaves that
        // field as ScriptOnError created it.
        while (parser.eventType != XmlPullParser.END_TAG || parser.name != OnErrorTag) {
            if (parser.eventType == XmlPullParser.START_TAG) {
                when (parser.name) {
                    MessageTag -> onError.message = parser.nextText()
                    GoToTag -> onError.goTo = parser.nextText()
                }
            }
            parser.next()
        }
        return onError
    }

    private fun readSetup(parser: XmlPullParser): ScriptSetup {
        val setup = ScriptSetup()
        while (parser.eventType != XmlPullParser.END_TAG || parser.name != SetupTag) {
            if (parser.eventType == XmlPullParser.START_TAG) {
                when (parser.name.trim()) {
                    // Timeout text that is not a whole number becomes null.
                    TimeoutTag -> setup.timeout = parser.nextText().toLongOrNull()
                }
            }
            parser.next()
        }
        return setup
    }

    /**
     * Tag and attribute names are compared case-sensitively.
     */
    private const val SetupTag = "setup"
    private const val SectionTag = "section"
    private const val CommandTag = "command"
    private const val SendTag = "send"
    private const val ReplyTag = "reply"
    private const val OnErrorTag = "onerror"
    private const val OrTag = "or"
    private const val MessageTag = "message"
    private const val GoToTag = "goto"
    private const val TimeoutTag = "timeout_ms"
    private const val NameAttr = "name"
    private const val ExitTag = "exit"
}
