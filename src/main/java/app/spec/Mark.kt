/*
 * Declares an empty marker interface, so implementing it places no obligations on a class.
 */
package app.spec

interface Mark
