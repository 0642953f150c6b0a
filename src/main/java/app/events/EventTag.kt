/*
 * Declares an empty marker interface with no members, usable only as a type tag.
 */
package app.events

interface EventTag
