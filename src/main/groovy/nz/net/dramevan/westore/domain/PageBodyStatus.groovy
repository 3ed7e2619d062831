package nz.net.dramevan.westore.domain

/**
 * Status of a page body: a page shows its published body live and its draft body in preview.
 */
enum PageBodyStatus {
    DRAFT, PUBLISHED
}
