/*
 * Declares a subclass of Base with no members of its own, built through Base's no-argument
 * constructor.
 */
package app.model

class Placeholder : Base()
