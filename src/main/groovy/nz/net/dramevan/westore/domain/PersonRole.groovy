package nz.net.dramevan.westore.domain

/**
 * Role of a person in the shop.
 */
enum PersonRole {
    BUYER
}
