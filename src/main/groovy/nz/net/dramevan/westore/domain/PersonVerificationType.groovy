package nz.net.dramevan.westore.domain

/**
 * What a verification code confirms.
 */
enum PersonVerificationType {
    EMAIL
}
