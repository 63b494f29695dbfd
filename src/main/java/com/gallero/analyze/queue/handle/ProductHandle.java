/*
 * Registers an empty Spring component, which the message distributor injects.
 */
package com.gallero.analyze.queue.handle;

import org.springframework.stereotype.Component;

@Component
public class ProductHandle {
}
