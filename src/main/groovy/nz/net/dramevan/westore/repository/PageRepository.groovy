/*
 * Spring Data JPA lookup of active pages by URL key in either live or preview mode.
 */
package nz.net.dramevan.westore.repository

import nz.net.dramevan.westore.domain.Page

import org.springframework.data.jpa.repository.JpaRepository
import org.springframework.data.jpa.repository.Query
import org.springframework.data.repository.query.Param

/**
 * Repository for pages.
 */
interface PageRepository extends JpaRepository<Page, Long> {
    /**
     * With liveMode true only published pages match; with false the published check passes for
     * every page, so drafts are returned too.
     */
    @Query("SELECT p FROM Page p WHERE p.active=true AND (p.published=:liveMode OR :liveMode=false) AND p.pageUrlKey=:pageUrlKey")
    List<Page> findByPageUrlKeyAndMode(@Param("pageUrlKey") String pageUrlKey, @Param("liveMode") boolean liveMode)
}
